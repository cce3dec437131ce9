/*
 * Declares the data contract the use cases depend on, mixing locally stored state with catalogue
 * fetches. Downloads, custom channels, favourites and continue-watching are read as Flows, so
 * callers observe them instead of polling, while writes are suspend functions. Every catalogue
 * fetch takes UserCredentials explicitly and returns a Result, so callers handle failure through
 * that value.
 */
package com.talrorix.app.domain.repository

import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.data.local.DownloadedItemEntity
import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.SeriesDetails
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.UserInfo
import com.talrorix.app.domain.models.VodItem
import kotlinx.coroutines.flow.Flow

interface IptvRepository {
    fun getAllDownloads(): Flow<List<DownloadedItemEntity>>
    fun getCustomChannels(): Flow<List<CustomChannel>>
    fun getFavoriteChannels(): Flow<List<LiveChannel>>
    fun getFavoriteMovies(): Flow<List<VodItem>>
    fun getFavoriteSeries(): Flow<List<VodItem>>
    /**
     * Synchronous and nullable, unlike the suspend saveCredentials. AuthenticateUserUseCase reads
     * it right after authenticate to choose which credentials to persist.
     */
    fun getCredentials(): UserCredentials?
    fun getContinueWatching(): Flow<List<VodItem>>

    /**
     * Channels and movies are keyed by streamId and series by seriesId, matching the add and
     * remove calls below.
     */
    fun isChannelFavorite(streamId: Int): Flow<Boolean>

    fun isMovieFavorite(streamId: Int): Flow<Boolean>

    fun isSeriesFavorite(seriesId: Int): Flow<Boolean>

    fun getDownloadByStreamId(streamId: Int): Flow<DownloadedItemEntity?>

    suspend fun saveCustomChannel(customChannel: CustomChannel)

    suspend fun deleteCustomChannel(streamId: Int)

    suspend fun addFavorite(channel: LiveChannel)

    suspend fun removeFavoriteChannel(streamId: Int)

    suspend fun addFavoriteMovie(movie: VodItem)

    suspend fun removeFavoriteMovie(streamId: Int)

    suspend fun addFavoriteSeries(series: VodItem)

    suspend fun removeFavoriteSeries(seriesId: Int)

    /**
     * extension defaults to mp4 when omitted.
     */
    suspend fun savePosition(
        id: Int,
        name: String,
        icon: String?,
        position: Long,
        duration: Long,
        type: String,
        extension: String = "mp4"
    )

    /**
     * Keyed by the same id and type passed to savePosition, and either half of the pair may be
     * null.
     */
    suspend fun getPosition(id: Int, type: String): Pair<Long?, Long?>

    suspend fun saveCredentials(credentials: UserCredentials)

    /**
     * Takes the whole credentials object rather than an id, like saveToPlaylists, whose entries
     * getSavedPlaylists reads back.
     */
    suspend fun deletePlaylist(credentials: UserCredentials)

    suspend fun saveToPlaylists(credentials: UserCredentials)

    suspend fun getSavedPlaylists(): List<UserCredentials>

    fun clearCredentials()

    suspend fun resetAllCustomizations()

    fun isRememberMeEnabled(): Boolean

    fun setRememberMe(enabled: Boolean)

    /**
     * Success holding false is distinct from a failure, and AuthenticateUserUseCase persists
     * credentials only on success holding true.
     */
    suspend fun authenticate(credentials: UserCredentials): Result<Boolean>

    suspend fun getUserInfo(credentials: UserCredentials): Result<UserInfo?>

    suspend fun getLiveCategories(credentials: UserCredentials): Result<List<Category>>

    /**
     * categoryId defaults to null so callers may omit it, and the same holds for the VOD and
     * series stream fetches.
     */
    suspend fun getLiveStreams(credentials: UserCredentials, categoryId: String? = null): Result<List<LiveChannel>>

    suspend fun getEpg(credentials: UserCredentials, streamId: Int): Result<List<EpgProgram>>

    suspend fun getVodCategories(credentials: UserCredentials): Result<List<Category>>

    suspend fun getVodStreams(credentials: UserCredentials, categoryId: String? = null): Result<List<VodItem>>

    suspend fun getVodInfo(credentials: UserCredentials, streamId: Int): Result<VodItem>

    suspend fun getSeriesCategories(credentials: UserCredentials): Result<List<Category>>

    suspend fun getSeriesStreams(credentials: UserCredentials, categoryId: String? = null): Result<List<VodItem>>

    suspend fun getSeriesInfo(credentials: UserCredentials, seriesId: Int): Result<SeriesDetails>

    /**
     * Takes a whole LiveChannel rather than a streamId, matching saveEpgToCache and getCachedEpg.
     * A null from getCachedEpg is a different result from an empty list.
     */
    suspend fun getEpgForChannel(credentials: UserCredentials, channel: LiveChannel): Result<List<EpgProgram>>

    suspend fun refreshEpg(credentials: UserCredentials): Result<Unit>

    /**
     * Takes only a URL and no credentials, unlike every other fetch here.
     */
    suspend fun parseM3u(url: String): Result<List<LiveChannel>>

    suspend fun saveEpgToCache(channel: LiveChannel, programs: List<EpgProgram>)

    suspend fun getCachedEpg(channel: LiveChannel): List<EpgProgram>?

    suspend fun deleteDownload(id: Int)
}
