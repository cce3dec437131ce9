/*
 * Program list cached as JSON under a composite key, with a timestamp that clearOldEpgCache
 * compares against.
 */
package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "epg_cache")
data class EpgCacheEntity(
    @PrimaryKey val compositeKey: String,
    val jsonPrograms: String,
    val timestamp: Long
)
