/*
 * Turns each dashboard action into a navigation call on the shared controller. Most push a plain
 * route, while home and login first prune the back stack.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.talrorix.app.presentation.dashboard.TvDashboard

@Composable
internal fun TvDashboardDestination(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The guide callback adds a query only for a non-null id: 42 yields epg?channelId=42, and null
    // yields plain epg.
    TvDashboard(
        onMoviesClick = { navController.navigate("movies") },
        onSeriesClick = { navController.navigate("series") },
        onSettingsClick = { navController.navigate("settings") },
        onFavoritesClick = { navController.navigate("favorites") },
        onSearchClick = { navController.navigate("search") },
        onGuideClick = { channelId -> navController.navigate("epg${if (channelId != null) "?channelId=$channelId" else ""}") },
        onDashboardClick = {
            navController.navigate("dashboard") {
                // The inclusive pop drops the existing dashboard entry and everything above it, so
                // one dashboard remains instead of a stacked copy.
                popUpTo("dashboard") { inclusive = true }
            }
        },
        onDownloadsClick = { navController.navigate("downloads") },
        onLoginClick = {
            navController.navigate("login") {
                // Popping to id 0 inclusively empties the whole back stack, so back from login
                // cannot reach the screens left behind.
                popUpTo(0) { inclusive = true }
            }
        },
        onChannelEditorClick = { navController.navigate("channel_editor") }
    )
}
