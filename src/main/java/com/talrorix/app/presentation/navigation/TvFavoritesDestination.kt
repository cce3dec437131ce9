/*
 * Maps every navigation action of the TV favorites screen onto a string route on the shared
 * NavHostController. invoke builds one callback per action and hands them all to
 * TvFavoritesScreen. Each callback is remembered with the controller as key, so it is rebuilt only
 * when a different controller instance arrives. Some routes are built from the clicked item as
 * path segments or query parameters.
 */
package com.talrorix.app.presentation.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.favorites.TvFavoritesScreen

internal class TvFavoritesDestination(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keying remember on navController keeps the same lambda instance across recompositions
        // while the controller stays the same.
        val onLiveTv = remember(navController) { { navController.navigate("live_tv") } }
        val onMovies = remember(navController) { { navController.navigate("movies") } }
        val onSeries = remember(navController) { { navController.navigate("series") } }
        val onSettings = remember(navController) { { navController.navigate("settings") } }
        val onSearch = remember(navController) { { navController.navigate("search") } }
        val onDownloads = remember(navController) { { navController.navigate("downloads") } }
        val onEpg: (String?) -> Unit = remember(navController) {
            { channelId ->
                val target = "epg" + (channelId?.let { "?channelId=$it" } ?: "")
                navController.navigate(target)
            }
        }
        val onDashboard = remember(navController) {
            {
                // Popping up to and including the existing dashboard entry replaces it rather than
                // stacking a second copy on top.
                navController.navigate("dashboard") {
                    popUpTo("dashboard") { inclusive = true }
                }
            }
        }
        // Name and icon go through Uri.encode, so characters such as spaces or & cannot split the
        // query. For example, "News & Sport" becomes "News%20%26%20Sport".
        val onChannel: (LiveChannel) -> Unit = remember(navController) {
            { channel -> navController.navigate("player/" + channel.streamId + "/live?name=" + Uri.encode(channel.name) + "&icon=" + Uri.encode(channel.streamIcon)) }
        }
        // A contentType of "movie" and streamId 7 yield "details/movie/7".
        val onDetails: (String, VodItem) -> Unit = remember(navController) {
            { contentType, item -> navController.navigate("details/" + contentType + "/" + item.streamId) }
        }
        // Clears the whole back stack before showing the login screen
        val onLogin = remember(navController) {
            {
                navController.navigate("login") {
                    popUpTo(0) { inclusive = true }
                }
            }
        }
        // The EPG callback is wired to the archive action, and the dashboard callback to the home
        // action.
        TvFavoritesScreen(
            onNavigateToLive = onLiveTv,
            onNavigateToMovies = onMovies,
            onNavigateToSeries = onSeries,
            onNavigateToSettings = onSettings,
            onNavigateToSearch = onSearch,
            onNavigateToDownloads = onDownloads,
            onNavigateToArchive = onEpg,
            onNavigateToHome = onDashboard,
            onChannelClick = onChannel,
            onVodClick = onDetails,
            onLogout = onLogin
        )
    }
}
