/*
 * Room entity for favorite movies, keyed by streamId so each movie is stored once.
 */
package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * rating may be null. addedAt defaults to construction time in epoch milliseconds.
 */
@Entity(tableName = "favorite_movies")
data class FavoriteMovieEntity(
    @PrimaryKey val streamId: Int,
    val name: String,
    val streamIcon: String,
    val categoryId: String,
    val rating: String?,
    val containerExtension: String,
    val addedAt: Long = System.currentTimeMillis()
)
