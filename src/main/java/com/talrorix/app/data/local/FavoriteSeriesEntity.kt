/*
 * Room entity for favorite series, keyed by seriesId so each series is stored once.
 */
package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * rating and plot may be null. addedAt defaults to construction time in epoch milliseconds.
 */
@Entity(tableName = "favorite_series")
data class FavoriteSeriesEntity(
    @PrimaryKey val seriesId: Int,
    val name: String,
    val streamIcon: String,
    val categoryId: String,
    val rating: String?,
    val plot: String?,
    val addedAt: Long = System.currentTimeMillis()
)
