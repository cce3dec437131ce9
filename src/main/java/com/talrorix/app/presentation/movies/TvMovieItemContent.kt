/*
 * Grid item content that takes the movie at index from the filtered list, flags it as favorite by
 * streamId and draws TvMovieCard with toggle and click callbacks.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.talrorix.app.domain.models.VodItem

internal class TvMovieItemContent(
    private val state: MoviesState,
    private val viewModel: MoviesViewModel,
    private val onMovieClick: (VodItem) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws unless state is MoviesState.Success; the cast also smart-casts state for the next
        // line.
        val movie = (state as MoviesState.Success).filteredMovies[index]
        val isFav = state.favoriteIds.contains(movie.streamId)
        TvMovieCard(
            movie,
            isFav,
            { viewModel.toggleFavorite(movie) },
            { onMovieClick(movie) },
        )
    }
}
