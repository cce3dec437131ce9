/*
 * Draws the archive screen from ArchiveViewModel's state next to the shared TvSidebar: a loading
 * screen while isLoading, otherwise three columns for categories, channels and programmes.
 * Category and channel taps only call the view model, and the screen redraws from the state it
 * publishes. A programme tap calls onPlayArchive with the selected channel. DashboardViewModel
 * serves logout and the activation overlay laid over everything. Programme rows get their key,
 * content type, click and content from helper functions fed the programs list.
 */
package com.talrorix.app.presentation.archive

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.presentation.components.PremiumLoadingScreen
import com.talrorix.app.presentation.dashboard.DashboardActivationOverlay
import com.talrorix.app.presentation.dashboard.DashboardViewModel
import com.talrorix.app.presentation.dashboard.TvSidebar
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfaceDark
import com.talrorix.app.presentation.theme.textSecondaryDark

/**
 * Catch-up for TV: categories, the channels that keep an archive, and the chosen channel's past
 * programmes, newest first; choosing one plays it through onPlayArchive.
 */
@Composable
fun TvArchiveScreen(
    onBack: () -> Unit,
    onPlayArchive: (LiveChannel, EpgProgram) -> Unit,
    onNavigateToLiveTV: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateToPlaylists: () -> Unit,
    viewModel: ArchiveViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model publishes a new
    // ArchiveUiState.
    val state by viewModel.uiState.collectAsState()
    // Back goes straight to onBack, with no step that first clears a selected channel or category.
    BackHandler(onBack = onBack)

    Box(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize().background(backgroundDeep)) {
            // Labels must match TvSidebar's strings exactly; any other label, such as Archive,
            // does nothing. Logout hands onNavigateToPlaylists to the dashboard view model.
            TvSidebar(
                activeScreen = "Archive",
                onNavigate = { tab ->
                    when (tab) {
                        "Live TV" -> onNavigateToLiveTV()
                        "Movies" -> onNavigateToMovies()
                        "Series" -> onNavigateToSeries()
                        "Search" -> onNavigateToSearch()
                        "Favorite" -> onNavigateToFavorites()
                        "Downloads" -> onNavigateToDownloads()
                        "Settings" -> onNavigateToSettings()
                    }
                },
                onLogout = { dashboardViewModel.logout(onNavigateToPlaylists) },
                onHomeClick = onNavigateToHome
            )
            // While loading, the columns are not composed at all, so no selection can be made.
            if (state.isLoading) {
                PremiumLoadingScreen(message = "Loading archive...")
            } else {
                // weight(1f) takes the width left by the sidebar. Padding and gaps come off first,
                // and 0.22/0.3/0.48 split the rest: a 1032 dp row keeps 976 dp after 32 dp of
                // padding and two 12 dp gaps, giving about 215, 293 and 468 dp.
                Row(Modifier.weight(1f).fillMaxHeight().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    LazyColumn(Modifier.weight(0.22f).fillMaxHeight()) {
                        // Keys keep focus and scroll on the same category when the list changes.
                        // categoryId must be unique, as LazyColumn rejects duplicate keys.
                        items(state.categories, key = { it.categoryId }) { category ->
                            ArchiveRow(category.categoryName, category.categoryId == state.selectedCategoryId) {
                                viewModel.selectCategory(category.categoryId)
                            }
                        }
                    }
                    LazyColumn(Modifier.weight(0.3f).fillMaxHeight()) {
                        // The same uniqueness rule holds for streamId. Selection is matched by
                        // streamId rather than equality, so a channel whose other fields changed
                        // stays highlighted.
                        items(state.filteredChannels, key = { it.streamId }) { channel ->
                            ArchiveRow(channel.name, channel.streamId == state.selectedChannel?.streamId) {
                                viewModel.selectChannel(channel)
                            }
                        }
                    }
                    Column(Modifier.weight(0.48f).fillMaxHeight()) {
                        // While an error message is set, it takes the heading's place. Otherwise
                        // the heading shows the selected channel's name, or the placeholder when
                        // no channel is selected.
                        Text(
                            state.errorMessage ?: state.selectedChannel?.name ?: "No archive channels",
                            color = goldPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        // Read once, so the key and content-type helpers and the row lookup all
                        // index the same list.
                        val programs = state.epgPrograms
                        // Remembered while the channel and callback stay the same, so rows get an
                        // equal click lambda across recompositions. With no selected channel a
                        // click does nothing, and the trailing Unit fixes the return type.
                        val onProgramSelect = remember(state.selectedChannel, onPlayArchive) {
                            { program: EpgProgram -> state.selectedChannel?.let { onPlayArchive(it, program) }; Unit }
                        }
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Count-based items look each program up by index. The key is
                            // program.id, so ids must be unique within the list.
                            items(
                                count = programs.size,
                                key = TvArchiveEpgKeyLambda({ it.id }, programs),
                                contentType = TvArchiveEpgContentTypeLambda(TvArchiveEpgDefaultContentType, programs)
                            ) { index ->
                                val program = programs[index]
                                // Remembered per row, so each programme tracks its own focus for
                                // the content helper.
                                val source = remember { MutableInteractionSource() }
                                // The content helper returns a composable that runs at once inside
                                // the slot, given the row's focus as a State.
                                Surface(
                                    onClick = TvArchiveEpgSelectAction(onProgramSelect, program),
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(8.dp),
                                    color = surfaceDark,
                                    interactionSource = source,
                                    content = { TvArchiveEpgProgramContent(program, source.collectIsFocusedAsState())() }
                                )
                            }
                        }
                    }
                }
            }
        }

        // Placed last in the Box, so it is drawn over the sidebar and the columns.
        DashboardActivationOverlay(dashboardViewModel)
    }
}

/** One category or channel: gold while focused or selected. */
@Composable
private fun ArchiveRow(text: String, isSelected: Boolean, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = if (isFocused) goldPrimary.copy(alpha = 0.2f) else Color.Transparent,
        interactionSource = source
    ) {
        // Selection alone makes the text bold, while focus turns it gold and tints the background.
        // Long names stay on one line with an ellipsis.
        Text(
            text, color = if (isFocused || isSelected) goldPrimary else textSecondaryDark, maxLines = 1,
            overflow = TextOverflow.Ellipsis, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp).fillMaxWidth()
        )
    }
}
