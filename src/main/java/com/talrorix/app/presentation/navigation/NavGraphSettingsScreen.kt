/*
 * Connects every TvSettingsScreen navigation callback to a route on navController, each remembered
 * with navController as its key. Most callbacks push a fixed route on top of the stack. The EPG
 * callback adds an optional channel query. Back goes to the dashboard instead of popping, and
 * logout goes to login after clearing earlier entries.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.presentation.settings.TvSettingsScreen

internal class NavGraphSettingsScreen(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onLiveTv = remember(navController) {
            {
                navController.navigate("live_tv")
            }
        }
        val onMovies = remember(navController) {
            {
                navController.navigate("movies")
            }
        }
        val onSeries = remember(navController) {
            {
                navController.navigate("series")
            }
        }
        val onFavorites = remember(navController) {
            {
                navController.navigate("favorites")
            }
        }
        val onSearch = remember(navController) {
            {
                navController.navigate("search")
            }
        }
        val onDownloads = remember(navController) {
            {
                navController.navigate("downloads")
            }
        }
        // A null channelId gives "epg", while "abc" gives "epg?channelId=abc", so the EPG screen
        // must accept the route with or without the query.
        val onEpg = remember(navController) {
            { channelId: String? ->
                val route = if (channelId != null) {
                    "epg?channelId=$channelId"
                } else {
                    "epg"
                }
                navController.navigate(route)
            }
        }
        val onDashboard = remember(navController) {
            {
                // Popping up to and including any existing dashboard entry before pushing a new
                // one leaves a single dashboard on the stack, not a second copy above settings.
                navController.navigate("dashboard") {
                    popUpTo("dashboard") { inclusive = true }
                }
            }
        }
        val onLogin = remember(navController) {
            {
                navController.navigate("login") {
                    // popUpTo(0) with inclusive is the form commonly used to drop every earlier
                    // entry, so pressing back after logout does not return to logged-in screens.
                    popUpTo(0) { inclusive = true }
                }
            }
        }

        // onBack is wired to the dashboard navigation above, not to popBackStack, so back from
        // settings always lands on the dashboard whatever screen opened settings.
        TvSettingsScreen(
            onNavigateToLiveTV = onLiveTv,
            onNavigateToMovies = onMovies,
            onNavigateToSeries = onSeries,
            onNavigateToFavorites = onFavorites,
            onNavigateToSearch = onSearch,
            onNavigateToDownloads = onDownloads,
            onNavigateToEpg = onEpg,
            onBack = onDashboard,
            onLogout = onLogin
        )
    }
}
