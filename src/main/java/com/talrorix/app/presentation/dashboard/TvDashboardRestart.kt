/*
 * Captures the dashboard's navigation callbacks, both view models and the integers changed,
 * changed1 and defaults, so the screen can be rerun with the same inputs. Invoking it forwards all
 * fifteen stored values, followed by the composer and flags, to recomposeTvDashboard in
 * declaration order.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.Composer

import com.talrorix.app.presentation.player.PlayerViewModel

// Restart lambda that recomposes the dashboard screen with its captured arguments.
class TvDashboardRestart(
    val onDashboardClick: () -> Unit,
    val onMoviesClick: () -> Unit,
    val onSeriesClick: () -> Unit,
    val onSearchClick: () -> Unit,
    val onSettingsClick: () -> Unit,
    val onFavoritesClick: () -> Unit,
    val onGuideClick: (String?) -> Unit,
    val onDownloadsClick: () -> Unit,
    val onLoginClick: () -> Unit,
    val onChannelEditorClick: () -> Unit,
    val viewModel: DashboardViewModel,
    val playerViewModel: PlayerViewModel,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Any?, Any?) -> Any? {

    /**
     * Arguments are passed positionally, so this order must match recomposeTvDashboard's parameter
     * list; the casts throw on any other types.
     */
    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        return recomposeTvDashboard(
            onDashboardClick, onMoviesClick, onSeriesClick, onSearchClick, onSettingsClick, onFavoritesClick, onGuideClick,
            onDownloadsClick, onLoginClick, onChannelEditorClick, viewModel, playerViewModel, changed, changed1, defaults,
            composer as Composer, changedFlags as Int
        )
    }
}
