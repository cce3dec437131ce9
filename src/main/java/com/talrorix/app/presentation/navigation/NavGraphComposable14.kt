package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.talrorix.app.presentation.search.TvSearchScreen

/**
 * Builds the TV search destination. Every callback is keyed on navController in remember, so the
 * same lambda instances are reused until the controller changes.
 */
internal class NavGraphComposable14 (
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        TvSearchScreen(
                        onOpenLive = remember(navController) {
                            {
                                navController.navigate("live_tv")
                            }
                        },
                        onOpenMovies = remember(navController) {
                            {
                                navController.navigate("movies")
                            }
                        },
                        onOpenSeries = remember(navController) {
                            {
                                navController.navigate("series")
                            }
                        },
                        onOpenFavorites = remember(navController) {
                            {
                                navController.navigate("favorites")
                            }
                        },
                        onOpenSettings = remember(navController) {
                            {
                                navController.navigate("settings")
                            }
                        },
                        onOpenDownloads = remember(navController) {
                            {
                                navController.navigate("downloads")
                            }
                        },
                        onOpenEpg = remember(navController) {
                            { channelId ->
                                val suffix = channelId?.let { "?channelId=$it" }.orEmpty()
                                // A null channelId navigates to plain "epg". A channelId of 42
                                // gives "epg?channelId=42".
                                navController.navigate("epg$suffix")
                            }
                        },
                        onOpenDashboard = remember(navController) {
                            {
                                navController.navigate("dashboard") {
                                    // Pops an existing dashboard entry and everything above it
                                    // before pushing the new one, so the stack never holds two
                                    // dashboards. If no dashboard is stacked, nothing is popped.
                                    popUpTo("dashboard") {
                                        inclusive = true
                                    }
                                }
                            }
                        },
                        onLiveSelected = remember(navController) {
                            { live ->
                                navController.navigate("player/${live.streamId}/live")
                            }
                        },
                        onMovieSelected = remember(navController) {
                            { movie ->
                                navController.navigate("details/movie/${movie.streamId}")
                            }
                        },
                        onSeriesSelected = remember(navController) {
                            { seriesItem ->
                                navController.navigate("details/series/${seriesItem.streamId}")
                            }
                        },
                        onLogout = remember(navController) {
                            {
                                navController.navigate("login") {
                                    // Logout clears the whole back stack from id 0 inclusively, so
                                    // Back from login cannot reach screens of the previous
                                    // session.
                                    popUpTo(0) {
                                        inclusive = true
                                    }
                                }
                            }
                        },
                    )
    }
}
