package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.Composer

/**
 * Holds ten callbacks, the view model and three ints, and passes them with the Composer and Int to
 * recomposeLandscapeHome.
 */
class LandscapeHomeRestart(
    val onLiveTv: () -> Unit,
    val onMovies: () -> Unit,
    val onSeries: () -> Unit,
    val onFavorites: () -> Unit,
    val onSettings: () -> Unit,
    val onSearch: () -> Unit,
    val onDownloads: () -> Unit,
    val onEpg: (String?) -> Unit,
    val onChannelEditor: () -> Unit,
    val onLogout: () -> Unit,
    val viewModel: DashboardViewModel,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
    ) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changedFlags: Int
    ): Unit = recomposeLandscapeHome(onLiveTv, onMovies, onSeries, onFavorites, onSettings, onSearch, onDownloads, onEpg, onChannelEditor, onLogout, viewModel, changed, changed1, defaults, composer, changedFlags)
}
