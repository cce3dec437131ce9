/*
 * Shows the phone or the TV movie browser depending on the current device type, and maps each of
 * its callbacks to a navigation route. Both paths send a chosen movie to details/movie/ followed
 * by its streamId, so one details screen serves both layouts.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.talrorix.app.presentation.movies.MoviesScreen
import com.talrorix.app.presentation.movies.TvMoviesScreen
import com.talrorix.app.presentation.theme.DeviceType
import com.talrorix.app.presentation.theme.deviceType

@Composable
internal fun TvMoviesDestination(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Other devices than TV get the phone form, with back, search and the same details route.
    if (deviceType != DeviceType.TV) {
        MoviesScreen(
            onBack = { navController.popBackStack() },
            onMovieClick = { movie -> navController.navigate("details/movie/${movie.streamId}") },
            onNavigateToSearch = { navController.navigate("search") }
        )
        // The early return keeps the TV screen below from also being composed on non-TV devices.
        return
    }
    // The TV layout has no back callback and reaches other sections directly. Archive passes an
    // optional channel id in the same way as the dashboard guide.
    TvMoviesScreen(
        onNavigateToLive = { navController.navigate("live_tv") },
        onNavigateToSeries = { navController.navigate("series") },
        onNavigateToFavorites = { navController.navigate("favorites") },
        onNavigateToSettings = { navController.navigate("settings") },
        onNavigateToSearch = { navController.navigate("search") },
        onNavigateToArchive = { channelId -> navController.navigate("epg${if (channelId != null) "?channelId=$channelId" else ""}") },
        onNavigateToDownloads = { navController.navigate("downloads") },
        onNavigateToHome = {
            navController.navigate("dashboard") {
                // The inclusive pop replaces any dashboard entry, so home never stacks a second
                // copy.
                popUpTo("dashboard") { inclusive = true }
            }
        },
        onMovieClick = { movie ->
            navController.navigate("details/movie/${movie.streamId}")
        },
        onLogout = {
            navController.navigate("login") {
                // Logout empties the whole back stack before showing login.
                popUpTo(0) { inclusive = true }
            }
        }
    )
}
