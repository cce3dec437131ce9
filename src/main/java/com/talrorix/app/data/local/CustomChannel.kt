/*
 * Room row of per-channel overrides keyed by streamId: an optional name, a hidden flag and a sort
 * position.
 */
package com.talrorix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_channels")
data class CustomChannel(
    @PrimaryKey val streamId: Int,
    val customName: String? = null,
    val isHidden: Boolean = false,
    val sortOrder: Int = 0
)
