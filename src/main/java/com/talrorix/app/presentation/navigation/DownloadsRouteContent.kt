/*
 * Chooses the downloads screen by device type and connects each screen's callbacks to routes on
 * the shared NavHostController. Both branches open a downloaded item through the same player
 * route. They URL-encode its file path, title and poster so each one travels as a single query
 * value.
 */
package com.talrorix.app.presentation.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.presentation.downloads.DownloadsScreen
import com.talrorix.app.presentation.downloads.TvDownloadsScreen
import com.talrorix.app.presentation.theme.DeviceType
import com.talrorix.app.presentation.theme.deviceType

/**
 * As an extension of AnimatedContentScope, this can only be called where such a scope is the
 * receiver.
 */
@Composable
fun AnimatedContentScope.DownloadsRouteContent(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    if (deviceType == DeviceType.TV) {
        // Home pops up to and including any existing dashboard entry before navigating to it.
        // Logout uses popUpTo(0) inclusive to clear the whole back stack, leaving login alone.
        TvDownloadsScreen(
            onNavigateToLive = { navController.navigate("live_tv") },
            onNavigateToMovies = { navController.navigate("movies") },
            onNavigateToSeries = { navController.navigate("series") },
            onNavigateToFavorites = { navController.navigate("favorites") },
            onNavigateToSettings = { navController.navigate("settings") },
            onNavigateToSearch = { navController.navigate("search") },
            onNavigateToArchive = { channelId ->
                if (channelId != null) {
                    // A non-null channelId opens the EPG with it as a query argument; null falls
                    // through to the bare route below.
                    navController.navigate("epg?channelId=$channelId")
                } else {
                    navController.navigate("epg")
                }
            },
            onNavigateToHome = {
                navController.navigate("dashboard") { popUpTo("dashboard") { inclusive = true } }
            },
            onPlayDownload = { download ->
                val encodedPath = Uri.encode(download.filePath)
                val encodedName = Uri.encode(download.title)
                val encodedIcon = Uri.encode(download.posterUrl)
                navController.navigate("player/${download.streamId}/download?extension=$encodedPath&name=$encodedName&icon=$encodedIcon")
            },
            onLogout = {
                navController.navigate("login") { popUpTo(0) { inclusive = true } }
            }
        )
    } else {
        // Here the file path /a/b.mp4 is encoded as %2Fa%2Fb.mp4, so its slashes cannot split the
        // player route.
        DownloadsScreen(
            onBack = { navController.popBackStack() },
            onNavigateToDownloadedVideo = { download ->
                val encodedPath = Uri.encode(download.filePath)
                val encodedName = Uri.encode(download.title)
                val encodedIcon = Uri.encode(download.posterUrl)
                navController.navigate("player/${download.streamId}/download?extension=$encodedPath&name=$encodedName&icon=$encodedIcon")
            }
        )
    }
}
