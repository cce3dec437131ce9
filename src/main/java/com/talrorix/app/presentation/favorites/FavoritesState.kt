/*
 * Holds favorite channels, movies and series; a default instance is loading with all three lists
 * empty.
 */
package com.talrorix.app.presentation.favorites

import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem

data class FavoritesState(
    val favoriteChannels: List<LiveChannel> = emptyList(),
    val favoriteMovies: List<VodItem> = emptyList(),
    val favoriteSeries: List<VodItem> = emptyList(),
    val isLoading: Boolean = true
)
