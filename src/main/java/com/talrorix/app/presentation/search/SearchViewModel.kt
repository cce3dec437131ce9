/*
 * Drives a search screen that matches a typed query against live channels, movies and series from
 * the repository and exposes the results as Compose state. Each query change cancels the previous
 * job, waits 500 ms, fetches the three catalogues in parallel, keeps items whose names contain the
 * query ignoring case, loads EPG for matching channels, then drops keyword matches when parental
 * control is on in shared preferences. Favourite ids for channels, movies and series are kept in
 * sets fed by repository flows started in init, and the toggle methods add or remove entries based
 * on those sets.
 */
package com.talrorix.app.presentation.search

import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.domain.repository.IptvRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Each public property reads through a backing mutableStateOf, so assignments here recompose
 * Compose observers, while the private setters leave this class as the only writer.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val prefs: SharedPreferences
) : ViewModel() {

    /**
     * Holds the latest launched search so the next query change can cancel it before starting
     * another.
     */
    private var searchJob: Job? = null

    private val searchQueryState = mutableStateOf("")
    var searchQuery: String
        get() = searchQueryState.value
        private set(value) { searchQueryState.value = value }

    private val searchResultState = mutableStateOf(SearchResult())
    var searchResult: SearchResult
        get() = searchResultState.value
        private set(value) { searchResultState.value = value }

    private val isSearchingState = mutableStateOf(false)
    var isSearching: Boolean
        get() = isSearchingState.value
        private set(value) { isSearchingState.value = value }

    private val favoriteIdsState = mutableStateOf<Set<Int>>(emptySet())
    var favoriteIds: Set<Int>
        get() = favoriteIdsState.value
        private set(value) { favoriteIdsState.value = value }

    /**
     * Movie and series favourites are kept apart because isFavorite picks one of these sets by the
     * item's streamType.
     */
    private val favoriteMovieIds = mutableStateOf<Set<Int>>(emptySet())
    private val favoriteSeriesIds = mutableStateOf<Set<Int>>(emptySet())

    // Scope for search jobs, backed by its own supervisor job under the view model's, so clearing
    // the view model cancels a running search
    private val searchScope = viewModelScope + SupervisorJob(viewModelScope.coroutineContext[Job])

    init {
        observeFavorites()
    }

    /**
     * Each flow gets its own coroutine because collectLatest suspends for the life of the flow,
     * and every emission replaces the whole id set.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            repository.getFavoriteChannels().collectLatest { favorites ->
                favoriteIds = favorites.map { it.streamId }.toSet()
            }
        }
        viewModelScope.launch {
            repository.getFavoriteMovies().collectLatest { favorites -> favoriteMovieIds.value = favorites.map { it.streamId }.toSet() }
        }
        viewModelScope.launch {
            repository.getFavoriteSeries().collectLatest { favorites -> favoriteSeriesIds.value = favorites.map { it.streamId }.toSet() }
        }
    }

    /**
     * Only a streamType of exactly "series" is checked against series ids, and any other value is
     * checked against movie ids.
     */
    fun isFavorite(item: VodItem): Boolean =
        item.streamId in (if (item.streamType == "series") favoriteSeriesIds else favoriteMovieIds).value

    fun toggleFavorite(channel: LiveChannel) {
        viewModelScope.launch {
            // Membership is decided from the set, updated here at once so that a second quick tap
            // sees the first; the favorites flow then confirms it.
            if (channel.streamId in favoriteIds) {
                favoriteIds = favoriteIds - channel.streamId
                repository.removeFavoriteChannel(channel.streamId)
            } else {
                favoriteIds = favoriteIds + channel.streamId
                repository.addFavorite(channel)
            }
        }
    }

    /**
     * Movies and series go to their own favourite tables, told apart by streamType.
     */
    fun toggleFavorite(item: VodItem) {
        viewModelScope.launch {
            // Unlike the channel toggle, no local set is changed here, so isFavorite reflects the
            // change only after the matching favourites flow emits.
            val isSeries = item.streamType == "series"
            when {
                isFavorite(item) && isSeries -> repository.removeFavoriteSeries(item.streamId)
                isFavorite(item) -> repository.removeFavoriteMovie(item.streamId)
                isSeries -> repository.addFavoriteSeries(item)
                else -> repository.addFavoriteMovie(item)
            }
        }
    }

    /**
     * The query is stored untrimmed for display, while matching uses the trimmed form.
     */
    fun onSearchQueryChange(query: String) {
        searchQuery = query
        searchJob?.cancel()

        val trimmedQuery = query.trim()
        // Fewer than two characters after trimming, such as " a ", clears the results without
        // launching a job, and the earlier job has already been cancelled above.
        if (trimmedQuery.length < 2) {
            searchResult = SearchResult()
            isSearching = false
            return
        }

        // Debounced search; live, VOD and series lists are fetched in parallel.
        searchJob = searchScope.launch {
            try {
                // Cancellation during this delay ends the job before any fetch, so typing "abc"
                // quickly launches three jobs but only the one for "abc" reaches the repository.
                delay(500) 
                isSearching = true
                Log.d("SearchViewModel", "Starting search for: $trimmedQuery")

                // With no credentials the job returns early, and the finally block still clears
                // isSearching.
                val credentials = repository.getCredentials() ?: run {
                    Log.e("SearchViewModel", "Search aborted: No credentials found")
                    isSearching = false
                    return@launch
                }
                
                // coroutineScope waits for all three async calls, and an exception thrown by one
                // cancels the others and reaches the catch below.
                val (liveResult, moviesResult, seriesResult) = coroutineScope {
                    val liveDeffered = async { repository.getLiveStreams(credentials) }
                    val moviesDeffered = async { repository.getVodStreams(credentials) }
                    val seriesDeffered = async { repository.getSeriesStreams(credentials) }
                    
                    Triple(liveDeffered.await(), moviesDeffered.await(), seriesDeffered.await())
                }

                // A failed fetch yields an empty list for that category instead of failing the
                // whole search, and the same holds for movies and series below.
                val matchedLive = if (liveResult.isSuccess) {
                    liveResult.getOrNull()?.filter { it.name.contains(trimmedQuery, ignoreCase = true) } ?: emptyList()
                } else emptyList()

                val channelPrograms = mutableMapOf<Int, List<EpgProgram>>()
                // EPG data is fetched only for the first 20 matching channels
                for (channel in matchedLive.take(20)) {
                    val epgResult = repository.getEpgForChannel(credentials, channel)
                    val programs = if (epgResult.isSuccess) epgResult.getOrNull() else null
                    if (!programs.isNullOrEmpty()) {
                        channelPrograms[channel.streamId] = programs
                    }
                }

                val matchedMovies = if (moviesResult.isSuccess) {
                    moviesResult.getOrNull()?.filter { it.name.contains(trimmedQuery, ignoreCase = true) } ?: emptyList()
                } else emptyList()

                val matchedSeries = if (seriesResult.isSuccess) {
                    seriesResult.getOrNull()?.filter { it.name.contains(trimmedQuery, ignoreCase = true) } ?: emptyList()
                } else emptyList()

                // CENTRALIZED PARENTAL FILTER (Live, Movies, Series)
                val (finalLive, finalMovies, finalSeries) = applyParentalFilter(matchedLive, matchedMovies, matchedSeries)

                Log.d("SearchViewModel", "Search completed: Live=${finalLive.size}, Movies=${finalMovies.size}, Series=${finalSeries.size}")
                
                // epgMap is built from channels before parental filtering, so it can hold entries
                // for channels the filter removed.
                searchResult = SearchResult(
                    liveChannels = finalLive, 
                    movies = finalMovies, 
                    series = finalSeries,
                    epgMap = channelPrograms
                )
            } catch (e: Exception) {
                // kotlinx.coroutines cancellation exceptions are this same JVM type, so a
                // cancelled search leaves the previous results in place rather than clearing them.
                if (e !is CancellationException) {
                    Log.e("SearchViewModel", "Search crash prevented: ${e.message}", e)
                    searchResult = SearchResult()
                }
            } finally {
                // The searching flag is always cleared when the job ends
                isSearching = false
            }
        }
    }

    private fun applyParentalFilter(
        live: List<LiveChannel>,
        movies: List<VodItem>,
        series: List<VodItem>
    ): Triple<List<LiveChannel>, List<VodItem>, List<VodItem>> {
        // The preference is read on every search and defaults to false, so a change applies from
        // the next query on.
        val enabled = prefs.getBoolean("parental_enabled", false)
        if (!enabled) return Triple(live, movies, series)

        // Names are lowercased and checked for each keyword as a plain substring, so "Sussex News"
        // is dropped because it contains "sex".
        val adultKeywords = listOf("adult", "xxx", "porn", "sex", "18+", "erotic")
        
        val filteredLive = live.filter { channel ->
            val name = channel.name.lowercase()
            adultKeywords.none { name.contains(it) }
        }
        
        val filteredMovies = movies.filter { movie ->
            val name = movie.name.lowercase()
            adultKeywords.none { name.contains(it) }
        }
        
        val filteredSeries = series.filter { series ->
            val name = series.name.lowercase()
            adultKeywords.none { name.contains(it) }
        }
        
        return Triple(filteredLive, filteredMovies, filteredSeries)
    }
}
