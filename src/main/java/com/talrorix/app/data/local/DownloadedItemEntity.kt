/*
 * One row per download. An id of 0 makes Room generate one, downloadId defaults to -1 and progress
 * starts at 0.
 */
package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "downloaded_items")
data class DownloadedItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val streamId: Int,
    val title: String,
    val posterUrl: String,
    val filePath: String,
    val fileSize: Long,
    val downloadedAt: Long,
    val status: DownloadStatus,
    val downloadId: Long = -1L,
    val progress: Int = 0
)
