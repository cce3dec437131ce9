package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.Composer

import com.talrorix.app.presentation.player.PlayerViewModel

// Restart lambda that recomposes the dashboard screen with its captured arguments.
class TvDashboardExternalSyntheticLambda22(
    val onOpenLive: () -> Unit,
    val onOpenMovies: () -> Unit,
    val onOpenSeries: () -> Unit,
    val onOpenSearch: () -> Unit,
    val onOpenSettings: () -> Unit,
    val onOpenFavorites: () -> Unit,
    val onPlayChannel: (String?) -> Unit,
    val onRefresh: () -> Unit,
    val onLogout: () -> Unit,
    val onExit: () -> Unit,
    val viewModel: DashboardViewModel,
    val playerViewModel: PlayerViewModel,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Any?, Any?) -> Any? {

    /**
     * Both captured change masks, changed and changed1, are forwarded with defaults. The casts
     * throw ClassCastException unless the caller supplies a Composer and an Int.
     */
    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        return recomposeDashboardScreen(
            onOpenLive, onOpenMovies, onOpenSeries, onOpenSearch, onOpenSettings, onOpenFavorites, onPlayChannel,
            onRefresh, onLogout, onExit, viewModel, playerViewModel, changed, changed1, defaults,
            composer as Composer, changedFlags as Int
        )
    }
}
