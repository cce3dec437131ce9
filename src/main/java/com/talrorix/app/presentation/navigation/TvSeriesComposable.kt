/*
 * Shows the series destination, choosing the phone series screen or the TV series screen by device
 * type. Each screen callback is wired to a navController navigation. Every lambda is remembered
 * with the controller as key, so recomposition reuses the same instances until the controller
 * changes.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.series.SeriesScreen
import com.talrorix.app.presentation.series.TvSeriesScreen
import com.talrorix.app.presentation.theme.DeviceType
import com.talrorix.app.presentation.theme.deviceType

/**
 * Every callback built in Content navigates with this controller.
 */
class TvSeriesComposable(private val navController: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val onLiveTvClick = remember(navController) { { navController.navigate(Routes.LIVE_TV) } }
        val onMoviesClick = remember(navController) { { navController.navigate(Routes.MOVIES) } }
        val onFavoritesClick = remember(navController) { { navController.navigate(Routes.FAVORITES) } }
        val onSettingsClick = remember(navController) { { navController.navigate(Routes.SETTINGS) } }
        val onSearchClick = remember(navController) { { navController.navigate(Routes.SEARCH) } }
        // The channelId query is only appended when a channel is given
        val onChannelEpgClick = remember(navController) { { channelId: String? -> navController.navigate("epg" + (channelId?.let { "?channelId=$it" } ?: "")) } }
        val onDownloadsClick = remember(navController) { { navController.navigate(Routes.DOWNLOADS) } }
        // Pops any existing dashboard entry and everything above it before pushing a new one, so
        // dashboard ends up once, on top.
        val onDashboardClick = remember(navController) { { navController.navigate(Routes.DASHBOARD) { popUpTo(Routes.DASHBOARD) { inclusive = true } } } }
        // Fills Routes.DETAILS with type fixed to series and the item's streamId as id.
        val onSeriesClick = remember(navController) { { series: VodItem -> navController.navigate("details/series/${series.streamId}") } }
        // popUpTo(0) inclusive empties the whole back stack before login, so back cannot return to
        // signed-in screens.
        val onLogoutClick = remember(navController) { { navController.navigate(Routes.LOGIN) { popUpTo(0) { inclusive = true } } } }
        // Other devices than TV get the phone form, with back, search and the same details route.
        if (deviceType != DeviceType.TV) {
            SeriesScreen(onBack = { navController.popBackStack() }, onSeriesClick = onSeriesClick, onNavigateToSearch = onSearchClick)
            return
        }
        // Only the TV layout receives the section, archive, home and logout callbacks.
        TvSeriesScreen(
            onNavigateToLive      = onLiveTvClick,
            onNavigateToMovies    = onMoviesClick,
            onNavigateToFavorites = onFavoritesClick,
            onNavigateToSettings  = onSettingsClick,
            onNavigateToSearch    = onSearchClick,
            onNavigateToArchive   = onChannelEpgClick,
            onNavigateToDownloads = onDownloadsClick,
            onNavigateToHome      = onDashboardClick,
            onSeriesClick         = onSeriesClick,
            onLogout              = onLogoutClick
        )
    }
}
