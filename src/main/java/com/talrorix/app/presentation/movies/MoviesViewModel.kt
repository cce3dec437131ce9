/*
 * Drives the movie-browsing screen. It loads VOD categories and streams for the saved credentials,
 * optionally removes adult content, and publishes the result as a Compose-observable MoviesState.
 * Two long-running collectors keep favourites and movie watch history in private fields and patch
 * them into the state whenever it is Success. loadData reads the same fields when it builds a new
 * Success, so neither order of arrival loses data. Category selection filters the already-loaded
 * list off the main thread and writes back on the main thread, while detail prefetching, favourite
 * toggling, progress lookup and PIN checks read settings from SharedPreferences and the
 * repository.
 */
package com.talrorix.app.presentation.movies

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

/**
 * Hilt supplies the repository and the SharedPreferences instance, and construction starts loading
 * and both collectors at once through init.
 */
@HiltViewModel
class MoviesViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val prefs: android.content.SharedPreferences
) : ViewModel() {

    /**
     * Only this class writes state, and every write happens on the main thread, either directly in
     * viewModelScope coroutines or via withContext(Dispatchers.Main) in selectCategory.
     */
    var state by mutableStateOf<MoviesState>(MoviesState.Loading)
        private set
        
    /**
     * Read once at construction; getString returns a nullable type, so the elvis keeps the value
     * non-null. Any value other than "Normal" turns on prefetching in loadData.
     */
    var performanceMode by mutableStateOf(prefs.getString("perf_mode", "Normal") ?: "Normal")
        private set

    /**
     * Also read once; filterAdultContent and isProtected read the preference again on each call
     * rather than using this field.
     */
    var isParentalEnabled by mutableStateOf(prefs.getBoolean("parental_enabled", false))
        private set

    var credentials by mutableStateOf<UserCredentials?>(null)
        private set
    /**
     * Cache of details keyed by stream id, filled only by prefetchMovieDetails and checked there
     * to skip ids already fetched.
     */
    private var movieDetailsMap = mutableMapOf<Int, VodItem>()

    // Latest favourites and watch history, kept for a Success state built after they arrive.
    private var favoriteIds = emptySet<Int>()
    private var continueWatching = emptyList<VodItem>()

    /**
     * loadData is launched before the collectors start. Because both collectors cache their values
     * in fields, the Success state ends up with current favourites and history whichever finishes
     * first.
     */
    init {
        loadData()
        observeFavorites()
        observeContinueWatching()
    }

    private fun observeContinueWatching() {
        viewModelScope.launch {
            // Only entries whose streamType is "movie" are kept; while the state is Loading or
            // Error the list is just stored for the next Success.
            repository.getContinueWatching().collect { history ->
                continueWatching = history.filter { it.streamType == "movie" }
                val currentState = state
                if (currentState is MoviesState.Success) {
                    state = currentState.copy(
                        continueWatchingMovies = continueWatching
                    )
                }
            }
        }
    }

    /**
     * The set is replaced wholesale on each emission.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            // While the state is not Success the ids are only cached, and loadData copies them
            // into the state it builds.
            repository.getFavoriteMovies().collect { favorites ->
                favoriteIds = favorites.map { it.streamId }.toSet()
                val currentState = state
                if (currentState is MoviesState.Success) {
                    state = currentState.copy(
                        favoriteIds = favoriteIds
                    )
                }
            }
        }
    }

    /**
     * Public so it can be called again; each call resets to Loading and rebuilds the Success from
     * scratch, which drops any selected category.
     */
    fun loadData() {
        viewModelScope.launch {
            try {
                state = MoviesState.Loading
                credentials = repository.getCredentials()
                // A null from getCredentials ends the coroutine with an Error state before any
                // network call.
                val creds = credentials ?: run {
                    state = MoviesState.Error("No credentials found")
                    return@launch
                }
                
                // Both requests run concurrently and coroutineScope waits for both; if either
                // throws, the other is cancelled and the exception reaches the catch below.
                val (categoriesResult, moviesResult) = coroutineScope {
                    val c = async { repository.getVodCategories(creds) }
                    val m = async { repository.getVodStreams(creds, null) }
                    c.await() to m.await()
                }

                // A failure in either Result discards both, so the screen shows one generic error
                // rather than partial data.
                if (categoriesResult.isSuccess && moviesResult.isSuccess) {
                    val rawMovies = moviesResult.getOrDefault(emptyList())
                    val rawCategories = categoriesResult.getOrDefault(emptyList())
                    
                    // Apply parental filtering based on user settings
                    val (filteredCategories, filteredMovies) = filterAdultContent(rawCategories, rawMovies)

                    android.util.Log.d("MoviesViewModel", "Loaded ${filteredMovies.size} movies and ${filteredCategories.size} categories")
                    
                    // No category is selected yet, so filteredMovies starts as the full filtered
                    // list, and progress is already 1 at this point.
                    state = MoviesState.Success(
                        categories = filteredCategories,
                        allMovies = filteredMovies,
                        favoriteIds = favoriteIds,
                        filteredMovies = filteredMovies,
                        continueWatchingMovies = continueWatching,
                        progress = 1f
                    )
                    
                    // Prefetch movie details depending on performance mode
                    if (performanceMode != "Normal") {
                        // "Ultra Performance" prefetches the first 20 movies; any other
                        // non-"Normal" mode prefetches 10.
                        val toPrefetch = if (performanceMode == "Ultra Performance") 20 else 10
                        prefetchMovieDetails(filteredMovies, count = toPrefetch)
                    }
                } else {
                    android.util.Log.e("MoviesViewModel", "Failed to load movies: categories=${categoriesResult.isFailure}, movies=${moviesResult.isFailure}")
                    state = MoviesState.Error("Failed to load movies")
                }
            } catch (e: Exception) {
                android.util.Log.e("MoviesViewModel", "Crash prevented in loadData", e)
                state = MoviesState.Error(e.message ?: "An unexpected error occurred")
            }
        }
    }

    /**
     * The copy is built from the state captured here, before the background filter runs, with the
     * latest favourites and watch history.
     */
    fun selectCategory(categoryId: String) {
        // Ignored unless the list has loaded, since there is nothing to filter.
        val currentState = state
        if (currentState !is MoviesState.Success) return
        
        // Selecting the already selected category clears the selection
        val newSelectedId = if (currentState.selectedCategoryId == categoryId) null else categoryId
        
        // Filter the grid on a background thread
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Example: with category "7" selected, calling with "7" gives null and the full
                // list, while calling with "9" keeps only movies whose categoryId equals "9".
                val filteredMovies = if (newSelectedId == null) {
                    currentState.allMovies
                } else {
                    currentState.allMovies.filter { it.categoryId == newSelectedId }
                }
                
                // Switch back to main thread for state update
                withContext(Dispatchers.Main) {
                    state = currentState.copy(
                        selectedCategoryId = newSelectedId,
                        filteredMovies = filteredMovies,
                        favoriteIds = favoriteIds,
                        continueWatchingMovies = continueWatching
                    )
                }
            } catch (e: Exception) {
                android.util.Log.e("MoviesViewModel", "Error filtering movies", e)
            }
        }
    }
    
    /**
     * Called only after the Success state is published, so the grid shows before any details are
     * fetched.
     */
    private fun prefetchMovieDetails(movies: List<VodItem>, count: Int) {
        val creds = credentials ?: return
        viewModelScope.launch {
            // Requests run one after another in list order. Ids already cached are skipped and
            // failed lookups are ignored, so a later call tries them again.
            movies.take(count).forEach { movie ->
                if (!movieDetailsMap.containsKey(movie.streamId)) {
                    val result = repository.getVodInfo(creds, movie.streamId)
                    result.onSuccess {
                        movieDetailsMap[movie.streamId] = it
                    }
                }
            }
        }
    }

    /**
     * Works from the favourite ids in the current Success state and writes only to the repository;
     * the state's favouriteIds change when observeFavorites collects the updated list.
     */
    fun toggleFavorite(movie: VodItem) {
        viewModelScope.launch {
            val currentState = state
            if (currentState !is MoviesState.Success) return@launch
            // streamId is compared as a number here, while getProgress converts it to a string.
            val isFavorite = currentState.favoriteIds.contains(movie.streamId)
            
            if (isFavorite) {
                repository.removeFavoriteMovie(movie.streamId)
            } else {
                repository.addFavoriteMovie(movie)
            }
        }
    }

    /**
     * A movie listed while parental control is on whose name has an adult keyword (it was loaded
     * before the control was switched on) asks for the PIN before it opens.
     */
    fun isProtected(movie: VodItem): Boolean =
        prefs.getBoolean("parental_enabled", false) &&
            listOf("adult", "xxx", "porn", "sex", "18+", "erotic").any { movie.name.lowercase().contains(it) }

    /** Watched fraction (0..1) from the continue-watching history; 0 when none is saved. */
    fun getProgress(streamId: String, type: String): Float {
        val item = (state as? MoviesState.Success)?.continueWatchingMovies
            ?.find { it.streamId.toString() == streamId && it.streamType == type } ?: return 0f
        // Example: lastPosition 300 and totalDuration 1200 give 0.25. A position beyond the
        // duration is clamped to 1, and a zero or negative duration yields 0.
        return if (item.totalDuration > 0) (item.lastPosition.toFloat() / item.totalDuration).coerceIn(0f, 1f) else 0f
    }

    /** Runs action only when pin matches the parental PIN; answers whether it did. */
    fun requestPinVerification(action: () -> Unit, pin: String): Boolean {
        val matches = pin == prefs.getString("parental_pin", "0000")
        if (matches) action()
        return matches
    }

    /**
     * Returns the inputs unchanged when the parental setting is off; otherwise it matches names by
     * case-insensitive substring search.
     */
    private fun filterAdultContent(categories: List<Category>, movies: List<VodItem>): Pair<List<Category>, List<VodItem>> {
        val isEnabled = prefs.getBoolean("parental_enabled", false)
        if (!isEnabled) {
            return categories to movies
        }
        
        // Same keyword list as isProtected, so an item hidden here would also be flagged there.
        val adultKeywords = listOf("adult", "xxx", "porn", "sex", "18+", "erotic")
        
        // Filter categories
        val filteredCategories = categories.filter { category ->
            val name = category.categoryName.lowercase()
            adultKeywords.none { name.contains(it) }
        }
        
        // Movies are kept only if their categoryId is in this set. A movie in an adult category is
        // dropped even when its own name is harmless, and so is a movie whose category is absent
        // from the category list.
        val validCategoryIds = filteredCategories.map { it.categoryId }.toSet()
        
        // Filter movies
        val filteredMovies = movies.filter { movie ->
            val name = movie.name.lowercase()
            // Keep movies in an allowed category whose own name has no adult keyword
            validCategoryIds.contains(movie.categoryId) && adultKeywords.none { name.contains(it) }
        }
        
        return filteredCategories to filteredMovies
    }
}
