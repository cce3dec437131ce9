/*
 * Renders the dashboard's main area by picking one view from the dashboard view model's state: a
 * centred spinner with a loading label, an error view whose retry calls loadData again, or a full
 * layout once data has loaded. The layout depends on screen orientation and on a fullscreen flag
 * held in shared MutableState. The child layouts read that flag and receive a setter lambda that
 * writes back into the same state object, so a change made inside them is read again on the next
 * composition here.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrorix.app.R
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.player.PlayerViewModel
import com.talrorix.app.presentation.theme.GoldPrimary

/**
 * Holds the dependencies the content needs, so a caller can build it once and call it like a
 * composable function; fullscreenState is shared with the caller rather than owned here.
 */
internal class DashboardMainContentLayout(
    private val fullscreenState: MutableState<Boolean>,
    private val viewModel: DashboardViewModel,
    private val isLandscape: Boolean,
    private val playerViewModel: PlayerViewModel,
    private val firstItemFocusRequester: FocusRequester,
    private val onNavigateToDetails: (String, Int) -> Unit,
    private val onPlayItem: (VodItem) -> Unit
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(if (fullscreenState.value) PaddingValues(0.dp) else padding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding s lets the Error and Success branches use the smart-cast message and loaded
            // data.
            when (val s = viewModel.state) {
                is DashboardState.Loading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = GoldPrimary)
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(R.string.loading_dashboard),
                                color = Color.White,
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }
                is DashboardState.Error -> ErrorView(s.message) { viewModel.loadData() }
                is DashboardState.Success -> {
                    // Portrait layout needs both portrait orientation and fullscreen off; for
                    // example, portrait with fullscreen on still falls through to LandscapeLayout.
                    if (!isLandscape && !fullscreenState.value) {
                        // The final lambda writes back into fullscreenState, which lets the child
                        // layout switch fullscreen on or off.
                        PortraitLayout(
                            s,
                            viewModel,
                            playerViewModel,
                            fullscreenState.value,
                            firstItemFocusRequester,
                            onNavigateToDetails,
                            onPlayItem,
                            { fullscreenState.value = it }
                        )
                    } else {
                        LandscapeLayout(
                            s,
                            viewModel,
                            playerViewModel,
                            fullscreenState.value,
                            firstItemFocusRequester,
                            onNavigateToDetails,
                            onPlayItem,
                            { fullscreenState.value = it }
                        )
                    }
                }
            }
        }
    }
}
