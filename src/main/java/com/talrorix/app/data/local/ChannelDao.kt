/*
 * Room DAO for favourite channels, movies and series, the EPG cache, watch history and downloads.
 * Flow queries emit again whenever their table changes, so observers stay current. Suspend queries
 * run once and need a coroutine. Every insert uses REPLACE, so saving an existing primary key
 * overwrites that row instead of failing.
 */
package com.talrorix.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao {
    @Query("SELECT * FROM favorites")
    fun getFavorites(): Flow<List<FavoriteChannelEntity>>

    /**
     * EXISTS returns 0 or 1, which Room maps to false or true, and it emits again whenever
     * favorites changes.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE streamId = :streamId)")
    fun isChannelFavorite(streamId: Int): Flow<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(channel: FavoriteChannelEntity)

    /**
     * Removing a streamId that is not a favourite affects no rows and raises no error.
     */
    @Query("DELETE FROM favorites WHERE streamId = :streamId")
    suspend fun removeFavorite(streamId: Int)

    /**
     * compositeKey is the primary key, so at most one row matches. A cache miss returns null.
     */
    @Query("SELECT * FROM epg_cache WHERE compositeKey = :key LIMIT 1")
    suspend fun getEpgCache(key: String): EpgCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveEpgCache(entity: EpgCacheEntity)

    /**
     * Both values must use the same unit. For example, with threshold 1000 a row stamped 999 is
     * deleted and a row stamped 1000 is kept.
     */
    @Query("DELETE FROM epg_cache WHERE timestamp < :threshold")
    suspend fun clearOldEpgCache(threshold: Long)

    // Movies
    @Query("SELECT * FROM favorite_movies ORDER BY addedAt DESC")
    fun getFavoriteMovies(): Flow<List<FavoriteMovieEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_movies WHERE streamId = :streamId)")
    fun isMovieFavorite(streamId: Int): Flow<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavoriteMovie(movie: FavoriteMovieEntity)

    @Query("DELETE FROM favorite_movies WHERE streamId = :streamId")
    suspend fun removeFavoriteMovie(streamId: Int)

    // Series
    @Query("SELECT * FROM favorite_series ORDER BY addedAt DESC")
    fun getFavoriteSeries(): Flow<List<FavoriteSeriesEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_series WHERE seriesId = :seriesId)")
    fun isSeriesFavorite(seriesId: Int): Flow<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavoriteSeries(series: FavoriteSeriesEntity)

    @Query("DELETE FROM favorite_series WHERE seriesId = :seriesId")
    suspend fun removeFavoriteSeries(seriesId: Int)

    // History
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWatchHistory(history: WatchHistoryEntity)

    /**
     * A row is matched by streamId and type together, so the same id under two types is stored as
     * two separate entries.
     */
    @Query("SELECT * FROM watch_history WHERE streamId = :id AND type = :type LIMIT 1")
    suspend fun getWatchHistory(id: Int, type: String): WatchHistoryEntity?

    @Query("SELECT * FROM watch_history ORDER BY lastWatched DESC LIMIT 30")
    fun getContinueWatching(): Flow<List<WatchHistoryEntity>>

    // Downloads
    @Query("SELECT * FROM downloaded_items ORDER BY downloadedAt DESC")
    fun getAllDownloads(): Flow<List<DownloadedItemEntity>>

    /**
     * Emits null while no download row exists for the stream.
     */
    @Query("SELECT * FROM downloaded_items WHERE streamId = :streamId LIMIT 1")
    fun getDownloadByStreamId(streamId: Int): Flow<DownloadedItemEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownload(item: DownloadedItemEntity): Long

    /**
     * Matches the row by primary key id. If no row has that id, nothing changes.
     */
    @androidx.room.Update
    suspend fun updateDownload(item: DownloadedItemEntity)

    /**
     * Returns null when no row holds this downloadId.
     */
    @Query("SELECT * FROM downloaded_items WHERE downloadId = :downloadId LIMIT 1")
    suspend fun getDownloadByDownloadId(downloadId: Long): DownloadedItemEntity?

    @Query("DELETE FROM downloaded_items WHERE id = :id")
    suspend fun deleteDownload(id: Int)

    /**
     * Returns a one-shot list of every row, for callers that need the current state without
     * collecting a Flow.
     */
    @Query("SELECT * FROM downloaded_items")
    suspend fun getAllDownloadsSync(): List<DownloadedItemEntity>
}
