/*
 * Turns search results and menu actions into route strings on the shared NavHostController. A
 * channel click opens the live player and passes the channel name and icon as query arguments. A
 * movie or series click opens the details route for its streamId. Phones and tablets get the plain
 * search screen and the composable returns early. A TV gets the sidebar form, whose callbacks also
 * cover the section screens, the archive, home and logout.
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
import com.talrorix.app.presentation.search.SearchScreen
import com.talrorix.app.presentation.search.TvSearchScreen
import com.talrorix.app.presentation.theme.DeviceType
import com.talrorix.app.presentation.theme.deviceType

/**
 * Builds the search destination, TV or phone form. Every callback is keyed on navController in
 * remember, so the same lambda instances are reused until the controller changes.
 */
internal class NavGraphSearchScreen (
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Uri.encode escapes name and icon so spaces, slashes or "&" cannot break the route. For
        // example, "News & Weather" becomes "News%20%26%20Weather".
        val onChannelClick: (LiveChannel) -> Unit = remember(navController) {
            { live -> navController.navigate("player/${live.streamId}/live?name=${Uri.encode(live.name)}&icon=${Uri.encode(live.streamIcon)}") }
        }
        // Movies and series share the details route and differ only in the second path segment,
        // which is "movie" or "series".
        val onMovieClick: (VodItem) -> Unit = remember(navController) { { movie -> navController.navigate("details/movie/${movie.streamId}") } }
        val onSeriesClick: (VodItem) -> Unit = remember(navController) { { seriesItem -> navController.navigate("details/series/${seriesItem.streamId}") } }
        // Phones and tablets get the plain search screen with back; the TV form has the sidebar.
        if (deviceType != DeviceType.TV) {
            // The three click handlers are passed by position after onBack, so their order must
            // match SearchScreen's parameter order.
            SearchScreen(onBack = { navController.popBackStack() }, onChannelClick, onMovieClick, onSeriesClick)
            // Returning here means only one of the two search forms is composed per pass.
            return
        }
        TvSearchScreen(
                        onNavigateToLive = remember(navController) {
                            {
                                // Each sidebar tap pushes a new entry above search with no popUpTo
                                // or single-top option, so back returns to the search screen.
                                navController.navigate("live_tv")
                            }
                        },
                        onNavigateToMovies = remember(navController) {
                            {
                                navController.navigate("movies")
                            }
                        },
                        onNavigateToSeries = remember(navController) {
                            {
                                navController.navigate("series")
                            }
                        },
                        onNavigateToFavorites = remember(navController) {
                            {
                                navController.navigate("favorites")
                            }
                        },
                        onNavigateToSettings = remember(navController) {
                            {
                                navController.navigate("settings")
                            }
                        },
                        onNavigateToDownloads = remember(navController) {
                            {
                                navController.navigate("downloads")
                            }
                        },
                        onNavigateToArchive = remember(navController) {
                            { channelId ->
                                val suffix = channelId?.let { "?channelId=$it" }.orEmpty()
                                navController.navigate("epg$suffix")
                            }
                        },
                        onNavigateToHome = remember(navController) {
                            {
                                // Pops any existing dashboard and everything above it, then pushes
                                // a fresh one, so only one dashboard remains. If none is on the
                                // stack, nothing is popped.
                                navController.navigate("dashboard") {
                                    popUpTo("dashboard") {
                                        inclusive = true
                                    }
                                }
                            }
                        },
                        onChannelClick = onChannelClick,
                        onMovieClick = onMovieClick,
                        onSeriesClick = onSeriesClick,
                        onLogout = remember(navController) {
                            {
                                // Logout clears the stack the same way a playlist connection does,
                                // so back from login cannot reach signed-in screens.
                                navController.navigate("login") {
                                    popUpTo(0) {
                                        inclusive = true
                                    }
                                }
                            }
                        },
                    )
    }
}
