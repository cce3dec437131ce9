package com.talrorix.app.presentation.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.movies.TvContinueWatchingCard
import com.talrorix.app.presentation.movies.TvMovieCard

/** Phone grid card: poster, title and favourite heart. */
@Composable
internal fun SeriesItem(item: VodItem, onSeriesClick: (VodItem) -> Unit, state: SeriesState.Success, viewModel: SeriesViewModel) {
    TvMovieCard(item, state.favoriteIds.contains(item.streamId), { viewModel.toggleFavorite(item) }, { onSeriesClick(item) })
}

/** One card of the continue-watching row, with the item's saved progress. */
internal fun ContinueWatchingItemContent(
    @Suppress("UNUSED_PARAMETER") items: List<VodItem>,
    onSeriesClick: (VodItem) -> Unit
): @Composable LazyItemScope.(VodItem) -> Unit = { item -> TvContinueWatchingCard(item) { onSeriesClick(item) } }
