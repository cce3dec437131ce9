/*
 * Models the movies screen as loading, an error with a message, or loaded content.
 */
package com.talrorix.app.presentation.movies

import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.VodItem

sealed class MoviesState {
    object Loading : MoviesState()
    data class Error(val message: String) : MoviesState()
    /**
     * Only categories and filteredMovies are required; the rest default to no selection, no
     * favorites, empty lists and null progress.
     */
    data class Success(
        val categories: List<Category>,
        val filteredMovies: List<VodItem>,
        val selectedCategoryId: String? = null,
        val favoriteIds: Set<Int> = emptySet(),
        val allMovies: List<VodItem> = emptyList(),
        val continueWatchingMovies: List<VodItem> = emptyList(),
        val progress: Float? = null
    ) : MoviesState()
}
