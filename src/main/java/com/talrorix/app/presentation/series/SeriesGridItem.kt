/*
 * Renders one cell of the series grid by index: it takes the series at that position in the
 * Success state's filtered list, marks it as a favorite if its streamId is in favoriteIds, and
 * sends favorite toggles to the view model and clicks to onSeriesClick.
 */
package com.talrorix.app.presentation.series

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.movies.TvMovieCard

internal class SeriesGridItem(
    private val state: SeriesState,
    private val viewModel: SeriesViewModel,
    private val onSeriesClick: (VodItem) -> Unit) {

    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        @Composable
        fun LazyGridItemScope.Content(index: Int) {
            // The unchecked cast throws unless state is Success, and index must be within
            // filteredSeries.
            val series = (state as SeriesState.Success).filteredSeries[index]
            val isFavorite = state.favoriteIds.contains(series.streamId)
            TvMovieCard(movie = series, isFavorite = isFavorite, onFavoriteToggle = { viewModel.toggleFavorite(series) }, onClick = { onSeriesClick(series) })
        }

        Content(index)
    }
}
