/*
 * Renders a favorited series as a card that opens the series' details on click and removes the
 * series from favorites through its toggle.
 */
package com.talrorix.app.presentation.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.VodCard

class SeriesCardRenderer(
    private val onNavigateToDetails: (String, Int) -> Unit,
    private val viewModel: FavoritesViewModel
) {
    @Composable
    operator fun invoke(
        series: VodItem
    ) {
        // Same shape as the movie card, except the detail route tag is "series" and removal goes
        // through removeSeriesFavorite.
        VodCard(
            movie = series,
            isFavorite = true,

            onClick = remember(onNavigateToDetails, series) { { onNavigateToDetails("series", series.streamId) } },
            onFavoriteClick = remember(viewModel, series) { { viewModel.removeSeriesFavorite(series.streamId) } }
        )
    }
}
