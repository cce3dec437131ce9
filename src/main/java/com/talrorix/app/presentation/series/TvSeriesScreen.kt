/*
 * Renders the TV series browsing screen: a navigation sidebar, a category list and a five-column
 * series grid, with an activation overlay drawn over everything when the dashboard view model
 * reports the device as blocked. What fills the content area is chosen from SeriesViewModel.state.
 * Logout, blocking and activation checks go through DashboardViewModel. Category taps go to
 * viewModel.selectCategory, and the grid shows whatever filteredSeries and selectedCategoryId the
 * current Success state holds. Navigation and series taps are passed back to the caller through
 * the lambdas.
 */
package com.talrorix.app.presentation.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.talrorix.app.R
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.PremiumLoadingScreen
import com.talrorix.app.presentation.dashboard.TvSidebar
import com.talrorix.app.presentation.movies.TvVodCategoryList
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary

/**
 * Each onNavigateTo callback is invoked from the sidebar mapping below. onNavigateToArchive is
 * always called with null from here. onLogout runs only through dashboardViewModel.logout, not
 * directly.
 */
@Composable
fun TvSeriesScreen(
    onNavigateToLive: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToArchive: (String?) -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToHome: () -> Unit,
    onSeriesClick: (VodItem) -> Unit,
    onLogout: () -> Unit,
    viewModel: SeriesViewModel = hiltViewModel(),
    dashboardViewModel: com.talrorix.app.presentation.dashboard.DashboardViewModel = hiltViewModel()
) {
        // The Box lets the activation overlay, declared after the Row, be drawn on top of the
        // whole screen instead of beside it.
        Box(modifier = Modifier.fillMaxSize()) {
        Row(
        modifier = Modifier.fillMaxSize().background(backgroundDeep),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val state = viewModel.state
        // Tab labels are matched as exact strings. "Series" is a no-op because this screen is
        // already shown, and any label not listed here falls through the when and does nothing.
        TvSidebar(
            activeScreen = "Series",
            onNavigate = { tab ->
                when (tab) {
                    "Live TV" -> onNavigateToLive()
                    "Movies" -> onNavigateToMovies()
                    "Series" -> {}
                    "Search" -> onNavigateToSearch()
                    "Archive" -> onNavigateToArchive(null)
                    "Favorite" -> onNavigateToFavorites()
                    "Downloads" -> onNavigateToDownloads()
                    "Settings" -> onNavigateToSettings()
                }
            },
            onLogout = { dashboardViewModel.logout(onLogout) },
            onHomeClick = onNavigateToHome
        )

        // Only Success shows categories and the grid. Loading shows the loading screen, and any
        // other state leaves just the sidebar visible.
        if (state is SeriesState.Success) {
            // Category Sidebar
            TvVodCategoryList(
                categories = state.categories,
                selectedCategoryId = state.selectedCategoryId,
                onCategorySelect = { viewModel.selectCategory(it) },
                modifier = Modifier.width(com.talrorix.app.presentation.theme.adaptiveDp(180.dp, 220.dp, 260.dp))
            )

            // Main Grid Content
            val gridState = rememberLazyGridState()
            
            // weight(1f) gives the column all the Row width left after the sidebar and the
            // adaptive-width category list.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(com.talrorix.app.presentation.theme.adaptiveDp(12.dp, 18.dp, 24.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.series),
                    style = MaterialTheme.typography.headlineLarge.copy(fontSize = com.talrorix.app.presentation.theme.adaptiveSp(24.sp, 28.sp, 32.sp)),
                    fontWeight = FontWeight.Bold,
                    color = goldPrimary,
                    letterSpacing = 1.2.sp
                )
                Spacer(modifier = Modifier.height(com.talrorix.app.presentation.theme.adaptiveDp(16.dp, 20.dp, 24.dp)))
                
                 // Five fixed columns are used regardless of width. Only the spacing and the
                 // surrounding sizes scale through adaptiveDp's three values.
                 LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    state = gridState,
                    contentPadding = PaddingValues(bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(com.talrorix.app.presentation.theme.adaptiveDp(16.dp, 22.dp, 28.dp)),
                    horizontalArrangement = Arrangement.spacedBy(com.talrorix.app.presentation.theme.adaptiveDp(12.dp, 16.dp, 20.dp))
                 ) {
                     // Continue Watching Row
                     if (state.continueWatchingSeries.isNotEmpty() && state.selectedCategoryId == null) {
                         // The continue-watching header spans the full line, so it occupies its
                         // own row above the posters. It is added only when there are entries and
                         // no category is selected (selectedCategoryId == null).
                         item(span = { GridItemSpan(maxLineSpan) }) {
                             with(SeriesHeaderItem(state, onSeriesClick)) { invoke() }
                         }
                     }
                     
                     // Keys append the index to streamId, so two entries sharing a streamId still
                     // get distinct keys. For example, streamId 42 at index 3 and at index 7 give
                     // "42_3" and "42_7".
                     items(
                         count = state.filteredSeries.size,
                         key = { index -> "${state.filteredSeries[index].streamId}_$index" }
                     ) { index ->
                        with(SeriesGridItem(state, viewModel, onSeriesClick)) { invoke(index) }
                     }

                 }
            } // End Column
        } else if (state is SeriesState.Loading) {
            PremiumLoadingScreen(
                message = stringResource(R.string.loading_series),
                progress = (viewModel.state as? SeriesState.Success)?.progress
            )
        }
        // ─── STARTUP OPTIMIZATION OVERLAY ────────────────────────────────────────
        else if (state is SeriesState.Success && state.progress != null && state.progress < 1f) {
            PremiumLoadingScreen(message = stringResource(R.string.optimizing_series), progress = state.progress)
        }
    }

            // Both values are read on every recomposition, so the overlay appears or disappears as
            // the dashboard view model's state changes.
            val isBlocked = dashboardViewModel.isBlocked
            val activationState = dashboardViewModel.activationState
            if (isBlocked) {
                // The status is only available when activationState is Success with a response. In
                // every other case serverStatus is null and the "required" texts are used.
                val serverStatus = (activationState as? com.talrorix.app.presentation.dashboard.ActivationState.Success)?.response?.status
                val isExpired = serverStatus == "expired"
                // The title, message and status label all switch together on isExpired. For
                // example, a status of "expired" gives activation_expired, activation_expired_msg
                // and status_expired, while any other status gives activation_required,
                // activation_required_msg and trial_ended. Retry forces a fresh activation check
                // rather than waiting for a scheduled one.
                com.talrorix.app.presentation.dashboard.ActivationOverlay(
                    title = stringResource(if (isExpired) R.string.activation_expired else R.string.activation_required),
                    message = stringResource(if (isExpired) R.string.activation_expired_msg else R.string.activation_required_msg),
                    onRetry = { dashboardViewModel.checkActivation(force = true) },
                    showDeviceInfo = true,
                    deviceId = dashboardViewModel.deviceIdManager.getDeviceId(),
                    statusLabel = stringResource(if (isExpired) R.string.status_expired else R.string.trial_ended)
                )
            }
        }
}
