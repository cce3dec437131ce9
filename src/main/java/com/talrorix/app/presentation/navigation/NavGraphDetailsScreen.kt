/*
 * Builds the details destination by reading "type" and "id" from the back-stack entry, then hands
 * DetailsScreen a back callback and two play callbacks that open the player route. Each play route
 * carries the stream id, a "movie" or "series" segment, an extension defaulting to "mp4", and the
 * URL-encoded name and icon. The callbacks are remembered per navController, so they keep the same
 * instances across recompositions.
 */
package com.talrorix.app.presentation.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.domain.models.Episode
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.details.DetailsScreen

internal class NavGraphDetailsScreen(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or a missing "type" key both fall back to "movie".
        val type = backStackEntry.arguments?.getString("type") ?: "movie"
        // A null bundle falls back to 0, and Bundle.getInt also returns 0 when the key is absent.
        val id = backStackEntry.arguments?.getInt("id") ?: 0

        val onBack: () -> Unit = remember(navController) {
            {
                navController.popBackStack()
            }
        }

        val onMoviePlay = remember(navController) {
            { movie: VodItem ->
                val ext = movie.containerExtension.ifEmpty { "mp4" }
                // Uri.encode stops a name such as "A & B" from splitting the query; for example,
                // streamId 7 with an empty extension gives "player/7/movie?extension=mp4&…".
                navController.navigate("player/${movie.streamId}/movie?extension=$ext&name=${Uri.encode(movie.name)}&icon=${Uri.encode(movie.streamIcon)}")
            }
        }

        val onEpisodePlay = remember(navController) {
            { _: VodItem, episode: Episode ->
                val ext = episode.containerExtension.ifEmpty { "mp4" }
                navController.navigate("player/${episode.id}/series?extension=$ext&name=${Uri.encode(episode.title)}&icon=${Uri.encode(episode.imageUrl)}")
            }
        }

        DetailsScreen(
            type = type,
            id = id,
            onBack = onBack,
            onMoviePlay = onMoviePlay,
            onEpisodePlay = onEpisodePlay
        )
    }
}
