/*
 * Shows the TV archive screen as a navigation destination and maps its callbacks to routes on the
 * held controller. Playing an archived programme builds a player route. Its path holds the stream
 * id, and its query holds the encoded channel name and icon, the formatted start time and the
 * length. The remaining callbacks open top-level sections.
 */
package com.talrorix.app.presentation.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Navigation destination content for the TV archive screen.
 */
internal class TvArchiveComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // The duration is the timestamp difference divided by 60000 and truncated, so a difference of
    // 90000 gives 1. The name and icon are Uri-encoded so that spaces or ampersands cannot break
    // the query. The home action pops any dashboard entry, inclusive, before pushing a new one.
    com.talrorix.app.presentation.archive.TvArchiveScreen(
        onBack = { navController.popBackStack() },
        onPlayArchive = { archiveChannel, archiveProgram ->
            val startStr = com.talrorix.app.utils.formatForArchive(archiveProgram.startTimestamp)
            // Programme length in minutes
            val duration = ((archiveProgram.stopTimestamp - archiveProgram.startTimestamp) / 60000).toInt()
            val chName = Uri.encode(archiveChannel.name)
            val chIcon = Uri.encode(archiveChannel.streamIcon)
            navController.navigate("player/${archiveChannel.streamId}/archive?name=$chName&icon=$chIcon&startTime=$startStr&duration=$duration")
        },
        onNavigateToLiveTV = { navController.navigate("live_tv") },
        onNavigateToMovies = { navController.navigate("movies") },
        onNavigateToSeries = { navController.navigate("series") },
        onNavigateToSettings = { navController.navigate("settings") },
        onNavigateToFavorites = { navController.navigate("favorites") },
        onNavigateToSearch = { navController.navigate("search") },
        onNavigateToDownloads = { navController.navigate("downloads") },
        onNavigateToHome = { navController.navigate("dashboard") { popUpTo("dashboard") { inclusive = true } } },
        // Clears the whole back stack before showing the login screen
        onNavigateToPlaylists = { navController.navigate("login") { popUpTo(0) { inclusive = true } } }
    )
}
}
