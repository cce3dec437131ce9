/*
 * Room database over seven entity tables at schema version 12. CustomChannelDao serves
 * custom_channels, and ChannelDao queries the other six.
 */
package com.talrorix.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [FavoriteChannelEntity::class, EpgCacheEntity::class, FavoriteMovieEntity::class, FavoriteSeriesEntity::class, WatchHistoryEntity::class, CustomChannel::class, DownloadedItemEntity::class],
    version = 12,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
    abstract fun customChannelDao(): CustomChannelDao
}
