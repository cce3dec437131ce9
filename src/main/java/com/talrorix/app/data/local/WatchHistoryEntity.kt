package com.talrorix.app.data.local

import androidx.room.Entity

/**
 * One row per streamId and type, so each stream keeps one entry; extension defaults to "mp4".
 */
@Entity(tableName = "watch_history", primaryKeys = ["streamId", "type"])
data class WatchHistoryEntity(
    val streamId: Int,
    val type: String,
    val position: Long,
    val duration: Long,
    val lastWatched: Long,
    val name: String,
    val streamIcon: String,
    val containerExtension: String = "mp4"
)
