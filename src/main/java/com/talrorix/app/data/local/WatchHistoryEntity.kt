package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per streamId, so each stream keeps one entry; extension defaults to "mp4".
 */
@Entity(tableName = "watch_history")
data class WatchHistoryEntity(
    @PrimaryKey val streamId: Int,
    val type: String,
    val position: Long,
    val duration: Long,
    val timestamp: Long,
    val name: String,
    val streamIcon: String,
    val containerExtension: String = "mp4"
)
