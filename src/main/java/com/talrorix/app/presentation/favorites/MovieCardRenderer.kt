/*
 * Renders a favorited movie as a card whose click opens its details and whose favorite toggle
 * removes it from favorites.
 */
package com.talrorix.app.presentation.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.VodCard

class MovieCardRenderer(
    private val onNavigateToDetails: (String, Int) -> Unit,
    private val viewModel: FavoritesViewModel
) {
    @Composable
    operator fun invoke(
        movie: VodItem
    ) {
        // isFavorite is always true here; each lambda is remembered per callback and movie, so
        // recompositions reuse it until one of those changes.
        VodCard(
            movie = movie,
            isFavorite = true,

            onClick = remember(onNavigateToDetails, movie) { { onNavigateToDetails("movie", movie.streamId) } },
            onFavoriteClick = remember(viewModel, movie) { { viewModel.removeMovieFavorite(movie.streamId) } }
        )
    }
}
