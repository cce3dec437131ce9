/*
 * Room entity holding a favorite channel's listing fields in the favorites table.
 */
package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * streamId is the primary key, so each channel is stored once.
 */
@Entity(tableName = "favorites")
data class FavoriteChannelEntity(
    @PrimaryKey val streamId: Int,
    val num: Int,
    val name: String,
    val streamType: String,
    val streamIcon: String,
    val categoryId: String,
    val directSource: String
)
