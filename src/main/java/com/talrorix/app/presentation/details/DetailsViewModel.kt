/*
 * Holds the state for a movie or series details screen, exposing Compose-observable fields that
 * the UI reads while the fields are changed only inside this class. A load call first sets Loading
 * and starts long-running collectors for the favourite flag and download records. It then reads
 * stored credentials and fetches the details through the repository, ending in a success or error
 * state. The later download and favourite actions depend on the credentials and the loaded state
 * left behind by that load call.
 */
package com.talrorix.app.presentation.details

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.data.local.DownloadedItemEntity
import com.talrorix.app.domain.models.Episode
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.util.DownloadHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DetailsViewModel @Inject constructor(
    internal val repository: IptvRepository,
    private val prefs: SharedPreferences,
    private val downloadHelper: DownloadHelper
) : ViewModel() {

    var state by mutableStateOf<DetailsState>(DetailsState.Loading)
        private set

    var credentials by mutableStateOf<UserCredentials?>(null)
        private set

    var isFavorite by mutableStateOf(false)
        private set

    var downloadItem by mutableStateOf<DownloadedItemEntity?>(null)
        private set

    /**
     * Maps each download record by its streamId, so episode rows can look up their own download;
     * if two records share a streamId, associateBy keeps the later one.
     */
    var episodeDownloads by mutableStateOf<Map<Int, DownloadedItemEntity>>(emptyMap())
        private set

    // Only filters when parental control is switched on in the preferences.
    private fun isAdultContent(name: String): Boolean {
        // The preference is read on every check, so toggling parental control takes effect on the
        // next load without rebuilding the view model.
        val enabled = prefs.getBoolean("parental_enabled", false)
        if (!enabled) return false
        // The match is a case-insensitive substring test against each keyword, so a name such as
        // "XXX Files" is restricted because it contains "xxx".
        return listOf("adult", "xxx", "porn", "sex", "18+", "erotic").any { name.lowercase().contains(it) }
    }

    fun loadMovie(streamId: Int) {
        viewModelScope.launch {
            state = DetailsState.Loading
            // Both observers start before the credentials check, so the favourite and download
            // fields still update even when loading ends in the "No credentials" error.
            observeFavorite(streamId, "movie")
            observeDownload(streamId)
            
            val creds = repository.getCredentials()
            credentials = creds
            
            if (creds == null) { 
                state = DetailsState.Error("No credentials")
                return@launch 
            }

            // A successful fetch still yields an error state when the title trips the parental
            // filter; any failure becomes a single generic message.
            repository.getVodInfo(creds, streamId).onSuccess { 
                if (isAdultContent(it.name)) {
                    state = DetailsState.Error("Content Restricted")
                } else {
                    state = DetailsState.MovieSuccess(it) 
                }
            }.onFailure { state = DetailsState.Error("Failed to load movie details") }
        }
    }

    fun loadSeries(seriesId: Int) {
        viewModelScope.launch {
            state = DetailsState.Loading
            observeFavorite(seriesId, "series")
            // Series screens watch every download, not only this series, because each episode is
            // looked up later by its own stream id.
            observeAllDownloads()

            val creds = repository.getCredentials()
            credentials = creds

            if (creds == null) { 
                state = DetailsState.Error("No credentials")
                return@launch 
            }

            repository.getSeriesInfo(creds, seriesId).onSuccess { 
                if (isAdultContent(it.info.name)) {
                    state = DetailsState.Error("Content Restricted")
                } else {
                    state = DetailsState.SeriesSuccess(it) 
                }
            }.onFailure { state = DetailsState.Error("Failed to load series details") }
        }
    }

    private fun observeFavorite(id: Int, type: String) {
        viewModelScope.launch {
            if (type == "movie") {
                repository.isMovieFavorite(id).collect { isFavorite = it }
            } else {
                repository.isSeriesFavorite(id).collect { isFavorite = it }
            }
        }
    }

    private fun observeDownload(streamId: Int) {
        viewModelScope.launch {
            repository.getDownloadByStreamId(streamId).collect { item ->
                downloadItem = item
            }
        }
    }

    private fun observeAllDownloads() {
        viewModelScope.launch {
            repository.getAllDownloads().collect { items ->
                episodeDownloads = items.associateBy { it.streamId }
            }
        }
    }

    fun startDownload(movie: VodItem) {
        // Returns without doing anything until a load has stored non-null credentials.
        val creds = credentials ?: return
        // The URL embeds the server, username and password in the path, and the extension falls
        // back to "mp4" when the movie has none.
        val url = "${creds.serverUrl}/movie/${creds.username}/${creds.password}/${movie.streamId}.${movie.containerExtension ?: "mp4"}"
        downloadHelper.downloadStream(movie.streamId, url, movie.name, movie.streamIcon)
    }

    fun downloadEpisode(series: VodItem, episode: Episode) {
        val creds = credentials ?: return
        // Episode ids are strings; one that is not numeric cannot serve as a download key, so the
        // download is skipped.
        val streamId = episode.id.toIntOrNull() ?: return
        val url = "${creds.serverUrl}/series/${creds.username}/${creds.password}/$streamId.${episode.containerExtension ?: "mp4"}"
        // For series "Show", episode 3 titled "Pilot", this gives "Show - E3 - Pilot".
        val title = "${series.name} - E${episode.episodeNum} - ${episode.title}"
        downloadHelper.downloadStream(streamId, url, title, episode.imageUrl ?: series.streamIcon)
    }

    fun deleteDownload() {
        // Acts only on the movie download observed by loadMovie and does nothing when there is
        // none.
        downloadItem?.let { downloadHelper.deleteDownload(it) }
    }

    fun toggleFavorite(id: Int, type: String) {
        viewModelScope.launch {
            // The state is read once, so the add or remove runs only when the loaded content
            // matches the requested type, and the current isFavorite value decides which of the
            // two happens.
            val s = state
            if (type == "movie" && s is DetailsState.MovieSuccess) {
                if (isFavorite) repository.removeFavoriteMovie(id) else repository.addFavoriteMovie(s.movie)
            }
            else if (type == "series" && s is DetailsState.SeriesSuccess) {
                if (isFavorite) repository.removeFavoriteSeries(id) else repository.addFavoriteSeries(s.series.info)
            }
        }
    }
}
