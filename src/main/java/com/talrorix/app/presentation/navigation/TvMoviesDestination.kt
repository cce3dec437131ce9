package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.talrorix.app.presentation.movies.TvMoviesScreen

@Composable
internal fun TvMoviesDestination(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // A selected movie is routed by its streamId, so streamId 7 opens "details/movie/7". The guide
    // route follows the same rule as on the dashboard.
    TvMoviesScreen(
        onLiveTvClick = { navController.navigate("live_tv") },
        onSeriesClick = { navController.navigate("series") },
        onFavoritesClick = { navController.navigate("favorites") },
        onSettingsClick = { navController.navigate("settings") },
        onSearchClick = { navController.navigate("search") },
        onGuideClick = { channelId -> navController.navigate("epg${if (channelId != null) "?channelId=$channelId" else ""}") },
        onDownloadsClick = { navController.navigate("downloads") },
        onDashboardClick = {
            navController.navigate("dashboard") {
                // The inclusive pop removes the earlier "dashboard" entry and every screen above
                // it, so returning home never adds a second dashboard.
                popUpTo("dashboard") { inclusive = true }
            }
        },
        onMovieSelected = { movie ->
            navController.navigate("details/movie/${movie.streamId}")
        },
        onLoginClick = {
            navController.navigate("login") {
                popUpTo(0) { inclusive = true }
            }
        }
    )
}
