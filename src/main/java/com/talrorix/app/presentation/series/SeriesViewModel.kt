/*
 * Loads the series catalogue for a Compose screen and holds it as observable state. Construction
 * starts one load and two collectors: the load fetches categories and series in parallel,
 * optionally drops adult matches and publishes Success, while the collectors keep the latest
 * favourites and series history in private fields and patch them into any Success state. Category
 * selection filters the held full list off the main thread, and toggling a favourite only writes
 * to the repository, leaving the favourites collector to update state.
 */
package com.talrorix.app.presentation.series

import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.domain.repository.IptvRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SeriesViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val prefs: SharedPreferences
) : ViewModel() {

    /**
     * loadData resets this to Loading on each call; only a Success value is ever copied by the
     * collectors and selectCategory.
     */
    var state by mutableStateOf<SeriesState>(SeriesState.Loading)
        private set

    /**
     * Read once at construction; any value other than "Normal" turns on prefetching after a
     * successful load.
     */
    var performanceMode by mutableStateOf(prefs.getString("perf_mode", "Normal") ?: "Normal")
        private set

    var isParentalEnabled by mutableStateOf(prefs.getBoolean("parental_enabled", false))
        private set

    /**
     * Set on each load, including to null; prefetchSeriesDetails returns early while it is null.
     */
    var credentials by mutableStateOf<UserCredentials?>(null)
        private set

    // Latest favourites and watch history, kept for a Success state built after they arrive.
    private var favoriteIds = emptySet<Int>()
    private var continueWatching = emptyList<VodItem>()

    /**
     * Because the collectors store values in fields that loadData reads when building Success,
     * values arriving before the load finishes are not lost.
     */
    init {
        loadData()
        observeFavorites()
        observeContinueWatching()
    }

    private fun observeContinueWatching() {
        viewModelScope.launch {
            repository.getContinueWatching().collect { history ->
                continueWatching = history.filter { it.streamType == "series" }
                val currentState = state
                // While Loading or Error the value is only stored, and the next Success picks it
                // up from the field.
                if (currentState is SeriesState.Success) {
                    state = currentState.copy(continueWatchingSeries = continueWatching)
                }
            }
        }
    }

    private fun observeFavorites() {
        viewModelScope.launch {
            repository.getFavoriteSeries().collect { favorites ->
                favoriteIds = favorites.map { it.streamId }.toSet()
                val currentState = state
                if (currentState is SeriesState.Success) {
                    state = currentState.copy(favoriteIds = favoriteIds)
                }
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            try {
                state = SeriesState.Loading
                val creds = repository.getCredentials()
                credentials = creds
                if (creds == null) {
                    state = SeriesState.Error("No credentials found")
                    // Stops before any network call; state stays Error until loadData runs again.
                    return@launch
                }

                // Categories and series are fetched in parallel
                val results = coroutineScope {
                    val categoriesDeferred = async { repository.getSeriesCategories(creds) }
                    val seriesDeferred = async { repository.getSeriesStreams(creds, null) }
                    Pair(categoriesDeferred.await(), seriesDeferred.await())
                }
                val categoriesResult = results.first
                val seriesResult = results.second

                // Both must succeed, so one failure discards the other's data.
                if (categoriesResult.isSuccess && seriesResult.isSuccess) {
                    val rawSeries = seriesResult.getOrNull() ?: emptyList()
                    val rawCategories = categoriesResult.getOrNull() ?: emptyList()
                    val (categories, allSeries) = filterAdultContent(rawCategories, rawSeries)
                    Log.d("SeriesViewModel", "Loaded ${allSeries.size} series and ${categories.size} categories")
                    state = SeriesState.Success(
                        categories = categories,
                        filteredSeries = allSeries,
                        favoriteIds = favoriteIds,
                        allSeries = allSeries,
                        continueWatchingSeries = continueWatching,
                        progress = 1.0f
                    )
                    if (performanceMode != "Normal") {
                        // For example, "Ultra Performance" prefetches the first 10 series and any
                        // other non-Normal mode the first 5.
                        val prefetchCount = if (performanceMode == "Ultra Performance") 10 else 5
                        prefetchSeriesDetails(allSeries, prefetchCount)
                    }
                } else {
                    Log.e(
                        "SeriesViewModel",
                        "Failed to load series: categories=${categoriesResult.isFailure}, series=${seriesResult.isFailure}"
                    )
                    state = SeriesState.Error("Failed to load series")
                }
            } catch (e: Exception) {
                Log.e("SeriesViewModel", "Crash prevented in loadData", e)
                state = SeriesState.Error(e.message ?: "An unexpected error occurred")
            }
        }
    }

    // Warms up series details for the first entries of the list
    private fun prefetchSeriesDetails(series: List<VodItem>, count: Int) {
        val creds = credentials ?: return
        viewModelScope.launch {
            // Requests run one after another and their results are not used here.
            series.take(count).forEach { item ->
                repository.getSeriesInfo(creds, item.streamId)
            }
        }
    }

    fun selectCategory(categoryId: String) {
        val currentState = state
        if (currentState is SeriesState.Success) {
            // Choosing the already selected category clears the filter, so picking "7" twice shows
            // all series again.
            val newSelectedId = if (currentState.selectedCategoryId == categoryId) null else categoryId
            // The copy is built from the snapshot taken above, with favourites and history re-read
            // from the fields to include updates that landed meanwhile.
            viewModelScope.launch(Dispatchers.Default) {
                try {
                    val filtered = if (newSelectedId == null) {
                        currentState.allSeries
                    } else {
                        currentState.allSeries.filter { it.categoryId == newSelectedId }
                    }
                    withContext(Dispatchers.Main) {
                        state = currentState.copy(filteredSeries = filtered, selectedCategoryId = newSelectedId, favoriteIds = favoriteIds, continueWatchingSeries = continueWatching)
                    }
                } catch (e: Exception) {
                    Log.e("SeriesViewModel", "Error filtering series", e)
                }
            }
        }
    }

    fun toggleFavorite(series: VodItem) {
        viewModelScope.launch {
            val currentState = state
            if (currentState is SeriesState.Success) {
                // Decides from the state's favourite set; the new set arrives later through
                // observeFavorites.
                if (currentState.favoriteIds.contains(series.streamId)) {
                    repository.removeFavoriteSeries(series.streamId)
                } else {
                    repository.addFavoriteSeries(series)
                }
            }
        }
    }

    private fun filterAdultContent(
        categories: List<Category>, 
        series: List<VodItem>
    ): Pair<List<Category>, List<VodItem>> {
        // Read fresh on each call, so a changed setting applies on the next loadData.
        val isEnabled = prefs.getBoolean("parental_enabled", false)
        if (!isEnabled) return Pair(categories, series)
        
        val adultKeywords = listOf("adult", "xxx", "porn", "sex", "18+", "erotic")
        
        // Matching is a lowercase substring test, so a name such as "Sussex Stories" contains
        // "sex" and is dropped.
        val filteredCats = categories.filter { cat ->
             val name = cat.categoryName.lowercase()
             adultKeywords.none { name.contains(it) }
        }
        
        val validCatIds = filteredCats.map { it.categoryId }.toSet()
        
        // A series survives only if its category survived, so one whose categoryId is absent from
        // the category list is dropped too.
        val filteredSeries = series.filter { item ->
             val name = item.name.lowercase()
             validCatIds.contains(item.categoryId) && adultKeywords.none { name.contains(it) }
        }
        
        return Pair(filteredCats, filteredSeries)
    }
}
