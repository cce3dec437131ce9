/*
 * Holds the favorite channels, movies and series in Compose-observable state, fed from creation by
 * three repository flows collected in separate coroutines. Each emitted list passes through a
 * parental-control keyword filter before being copied into state. The remove methods only call the
 * repository, so the screen changes once the matching flow emits again.
 */
package com.talrorix.app.presentation.favorites

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.domain.repository.IptvRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val prefs: SharedPreferences
) : ViewModel() {

    /**
     * Each collector replaces the whole state via copy but changes only its own list field.
     */
    var state by mutableStateOf(FavoritesState())
        private set

    init {
        loadFavorites()
    }

    private fun loadFavorites() {
        // Favori kanallar (Canlı TV)
        viewModelScope.launch {
            repository.getFavoriteChannels().collectLatest { channels ->
                val filtered = filterAdultContent(channels) { it.name }
                // isLoading is cleared only here, on the first channel emission.
                state = state.copy(favoriteChannels = filtered, isLoading = false)
            }
        }
        // Favori filmler
        viewModelScope.launch {
            repository.getFavoriteMovies().collectLatest { movies ->
                val filtered = filterAdultContent(movies) { it.name }
                state = state.copy(favoriteMovies = filtered)
            }
        }
        // Favori diziler
        viewModelScope.launch {
            repository.getFavoriteSeries().collectLatest { series ->
                val filtered = filterAdultContent(series) { it.name }
                state = state.copy(favoriteSeries = filtered)
            }
        }
    }

    // Ebeveyn Kontrolü Filtreleme Fonksiyonu
    private fun <T> filterAdultContent(items: List<T>, nameSelector: (T) -> String): List<T> {
        // Read on every call, so toggling the preference affects only lists emitted afterwards.
        val isParentalEnabled = prefs.getBoolean("parental_enabled", false)
        if (!isParentalEnabled) return items
        val blockedKeywords = listOf("adult", "xxx", "porn", "sex", "18+", "erotic")
        return items.filter { item ->
            val name = nameSelector(item).lowercase()
            // Matching is by lowercase substring, so a name like "XXX Channel" becomes "xxx
            // channel", contains "xxx" and is dropped.
            !blockedKeywords.any { name.contains(it) }
        }
    }

    fun removeChannelFavorite(channelId: Int) {
        viewModelScope.launch { repository.removeFavoriteChannel(channelId) }
    }

    fun removeMovieFavorite(movieId: Int) {
        viewModelScope.launch { repository.removeFavoriteMovie(movieId) }
    }

    fun removeSeriesFavorite(seriesId: Int) {
        viewModelScope.launch { repository.removeFavoriteSeries(seriesId) }
    }
}
