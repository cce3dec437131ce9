/*
 * Builds the TV search screen: a navigation sidebar beside a column holding a query field, a
 * loading indicator and a five-column grid of results grouped into channel, movie and series
 * sections. The query text, searching flag, result lists and favorite state are read from
 * SearchViewModel, and every edit in the field is sent back through onSearchQueryChange, so the
 * grid simply redraws from whatever searchResult holds on each recomposition. DashboardViewModel
 * supplies the blocked flag and activation state, and when blocked an activation overlay is drawn
 * over the whole screen. Channel hits use the focus-animated card defined here, while movie and
 * series hits reuse MovieCard.
 */
package com.talrorix.app.presentation.search

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.material3.LocalTextStyle
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.LoadingDots
import com.talrorix.app.presentation.dashboard.ActivationOverlay
import com.talrorix.app.presentation.dashboard.ActivationState
import com.talrorix.app.presentation.dashboard.DashboardViewModel
import com.talrorix.app.presentation.dashboard.TvSidebar
import com.talrorix.app.presentation.theme.BackgroundDeep
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfaceDark
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp

/**
 * Wires both view models to the layout and turns sidebar and card clicks into the navigation
 * callbacks the caller passes in; both view models default to Hilt-provided instances, so callers
 * normally pass only the callbacks.
 */
@Composable
fun TvSearchScreen(
    onNavigateToLive: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToArchive: (String?) -> Unit,
    onNavigateToHome: () -> Unit,
    onChannelClick: (LiveChannel) -> Unit,
    onMovieClick: (VodItem) -> Unit,
    onSeriesClick: (VodItem) -> Unit,
    onLogout: () -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // Both values are read during composition, so a change in the dashboard view model's state
    // recomposes the screen and can show or hide the overlay.
    val isBlocked = dashboardViewModel.isBlocked
    val activationState = dashboardViewModel.activationState
    // The outer Box exists so the overlay, declared after the Row, is drawn on top of the sidebar
    // and results rather than beside them.
    Box(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundDeep)
            ) {
                // Sidebar labels are mapped to callbacks by exact string; any label not listed,
                // including "Search" itself, falls through the when and does nothing. Archive is
                // always opened with a null argument, and logout goes through the dashboard view
                // model, which is handed the caller's onLogout.
                TvSidebar(
                    activeScreen = "Search",
                    onNavigate = { tab ->
                        when (tab) {
                            "Movies" -> onNavigateToMovies()
                            "Series" -> onNavigateToSeries()
                            "Downloads" -> onNavigateToDownloads()
                            "Archive" -> onNavigateToArchive(null)
                            "Favorite" -> onNavigateToFavorites()
                            "Settings" -> onNavigateToSettings()
                            "Live TV" -> onNavigateToLive()
                        }
                    },
                    onLogout = { dashboardViewModel.logout(onLogout) },
                    onHomeClick = onNavigateToHome
                )

                // weight(1f) gives this column all the width the sidebar leaves, so the grid's
                // five columns share that remaining width.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(adaptiveDp(12.dp, 18.dp, 24.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Search Text Field
                    val interactionSource = remember { MutableInteractionSource() }
                    // The interaction source is passed to the TextField below, so this flag
                    // follows the field's real focus (for example from D-pad navigation) and
                    // drives the custom border: 2dp gold when focused, 1dp white at 10% alpha
                    // otherwise.
                    val isFocused by interactionSource.collectIsFocusedAsState()
                    val borderStroke = androidx.compose.foundation.BorderStroke(
                        width = if (isFocused) 2.dp else 1.dp,
                        color = if (isFocused) GoldPrimary else Color.White.copy(alpha = 0.1f)
                    )

                    // The field is fully controlled by the view model: it shows searchQuery, and
                    // each keystroke only reaches the screen again after onSearchQueryChange
                    // updates that state. The unfocused indicator is transparent, so when
                    // unfocused the modifier border is the only outline.
                    TextField(
                        value = viewModel.searchQuery,
                        onValueChange = viewModel::onSearchQueryChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(adaptiveDp(48.dp, 56.dp, 64.dp))
                            .border(borderStroke, RoundedCornerShape(adaptiveDp(8.dp, 10.dp, 12.dp))),
                        textStyle = LocalTextStyle.current.copy(fontSize = adaptiveSp(14.sp, 16.sp, 18.sp)),
                        placeholder = { 
                            androidx.compose.material3.Text("Search channels, movies, series...", color = Color.Gray, style = MaterialTheme.typography.bodySmall.copy(fontSize = adaptiveSp(12.sp, 14.sp, 16.sp)))
                        },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                Icons.Default.Search,
                                contentDescription = null,
                                tint = GoldPrimary,
                                modifier = Modifier.size(adaptiveDp(20.dp, 22.dp, 24.dp))
                            )
                        },
                        singleLine = true,
                        interactionSource = interactionSource,
                        shape = RoundedCornerShape(adaptiveDp(8.dp, 10.dp, 12.dp)),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            focusedContainerColor = SurfaceDark,
                            unfocusedContainerColor = SurfaceDark,
                            cursorColor = GoldPrimary,
                            focusedIndicatorColor = GoldPrimary,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )

                    Spacer(modifier = Modifier.height(adaptiveDp(16.dp, 20.dp, 24.dp)))

                    // A single-branch when that works as an if: while isSearching is true the dots
                    // are shown above the grid, and the grid itself is still composed below them.
                    when {
                        viewModel.isSearching -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(adaptiveDp(40.dp, 48.dp, 56.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                LoadingDots()
                            }
                            Spacer(modifier = Modifier.height(adaptiveDp(8.dp, 10.dp, 12.dp)))
                        }
                    }

                    // The grid state is remembered so the scroll position survives recompositions
                    // caused by new results or focus changes.
                    val gridState = rememberLazyGridState()

                    // Five fixed columns: each result takes one fifth of the column width minus
                    // the horizontal gaps, and the 32dp bottom padding lets the last row scroll
                    // fully clear of the screen edge.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(5),
                        modifier = Modifier.fillMaxSize(),
                        state = gridState,
                        contentPadding = PaddingValues(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(adaptiveDp(16.dp, 20.dp, 24.dp)),
                        horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 14.dp, 16.dp))
                    ) {
                        // The three lists are read once each time the grid content is rebuilt, and
                        // every section below is skipped when its list is empty.
                        val liveChannels = viewModel.searchResult.liveChannels
                        val movies = viewModel.searchResult.movies
                        val series = viewModel.searchResult.series

                        // Live Channels
                        if (liveChannels.isNotEmpty()) {
                            // The header spans maxLineSpan, so it fills a whole row and forces the
                            // section's items onto a fresh row. For example, 7 channels fill rows
                            // of 5 and 2, and the Movies header then starts a new row instead of
                            // taking one of the 3 free slots.
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                SectionHeader("Channels")
                            }

                            // Keys are prefixed per section so a channel, movie and series that
                            // share a streamId do not collide, because lazy grids reject duplicate
                            // keys; streamIds must still be unique within each list.
                            items(
                                items = liveChannels,
                                key = { "ch_" + it.streamId }
                            ) { channel ->
                                TvSearchChannelCard(channel, onClick = { onChannelClick(channel) })
                            }
                        }

                        // Movies
                        if (movies.isNotEmpty()) {
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                SectionHeader("Movies")
                            }

                            // Movie cards ask the view model for favorite state per item, and the
                            // heart toggles it through toggleFavorite, so the card reflects the
                            // change once the view model's state updates.
                            items(
                                items = movies,
                                key = { "mov_" + it.streamId }
                            ) { movie ->
                                MovieCard(
                                    movie = movie,
                                    isFavorite = viewModel.isFavorite(movie),
                                    width = adaptiveDp(180.dp, 200.dp, 220.dp),
                                    imageHeight = adaptiveDp(254.dp, 272.dp, 300.dp),
                                    onToggleFavorite = { viewModel.toggleFavorite(movie) },
                                    onClick = { onMovieClick(movie) }
                                )
                            }
                        }

                        // Series
                        if (series.isNotEmpty()) {
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                SectionHeader("Series")
                            }

                            // Series cards hide the favorite control and always pass isFavorite =
                            // false, so no favorite state is read or written for series here.
                            items(
                                items = series,
                                key = { "ser_" + it.streamId }
                            ) { serie ->
                                MovieCard(
                                    movie = serie,
                                    isFavorite = false,
                                    width = adaptiveDp(180.dp, 200.dp, 220.dp),
                                    showFavorite = false,
                                    imageHeight = adaptiveDp(254.dp, 272.dp, 300.dp),
                                    onClick = { onSeriesClick(serie) }
                                )
                            }
                        }

                        // Empty state
                        if (viewModel.searchQuery.length >= 2
                            && liveChannels.isEmpty() && movies.isEmpty() && series.isEmpty()
                            && !viewModel.isSearching
                        ) {
                            // The empty message needs all of these at once: a query of at least 2
                            // characters, all three lists empty, and no search running. A
                            // one-character query with no hits shows a blank grid, and during a
                            // search the dots appear instead of this message.
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(300.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The message echoes the current query in quotes, so it
                                    // updates as the user types.
                                    Text(
                                        "No results found for \"${viewModel.searchQuery}\"",
                                        color = TextSecondaryDark,
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                }
                            }
                        }
                    }
                }
            }
        // ━━━ Activation Overlay ━━━
        if (isBlocked) {
            // The response is null unless the state is ActivationState.Success, which makes the
            // status check below false for loading or failed states.
            val activationResponse = (activationState as? ActivationState.Success)?.response
            // True only when the status string is exactly "expired"; any other status, or no
            // response at all, selects the trial-ended wording.
            val isActivated = activationResponse?.status == "expired"
            
            // The overlay picks its title, message and status label from that one flag, shows the
            // device id for activation, and its retry action re-runs the activation check with
            // force = true.
            ActivationOverlay(
                title = if (isActivated) "Activation Expired" else "Activation Required",
                message = if (isActivated) {
                    "Your activation has expired. Please renew to continue using ZIX PLAYER."
                } else {
                    "Your 30-day free trial has ended.\nPlease activate your device to continue using ZIX PLAYER."
                },
                onRetry = { dashboardViewModel.checkActivation(force = true) },
                showDeviceInfo = true,
                deviceId = dashboardViewModel.deviceIdManager.getDeviceId(),
                statusLabel = if (isActivated) "Expired" else "Trial Ended"
            )
        }
    }
}

/**
 * Draws a bold gold section title with vertical padding scaled to the screen size; the grid gives
 * it a full-width row.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.headlineSmall.copy(fontSize = adaptiveSp(18.sp, 20.sp, 22.sp)),
        fontWeight = FontWeight.Bold,
        color = GoldPrimary,
        modifier = Modifier.padding(vertical = adaptiveDp(6.dp, 7.dp, 8.dp))
    )
}

/**
 * Draws one channel result as a clickable surface whose scale, fill, shadow, border and name color
 * all follow its own focus state, taken from a card-local interaction source.
 */
@Composable
fun TvSearchChannelCard(
    channel: LiveChannel,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Focus pushes the target scale to 1.1; the medium-bouncy, low-stiffness spring makes the card
    // overshoot slightly and settle rather than snap.
    val scale by animateFloatAsState(if (isFocused) 1.1f else 1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow), label = "scale")

    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(adaptiveDp(80.dp, 90.dp, 100.dp))
            .graphicsLayer {
                // Scaling in graphicsLayer changes only how the card is drawn, not its layout
                // size, so neighbours do not move and a focused card can extend up to 10% over the
                // grid gaps.
                this.scaleX = scale
                this.scaleY = scale
            },
        shape = RoundedCornerShape(adaptiveDp(8.dp, 10.dp, 12.dp)),
        color = if (isFocused) GoldPrimary.copy(alpha = 0.25f) else SurfaceDark,
        shadowElevation = if (isFocused) 15.dp else 0.dp,
        border = androidx.compose.foundation.BorderStroke(
            width = if (isFocused) 2.dp else 1.dp,
            color = if (isFocused) GoldPrimary else Color.White.copy(alpha = 0.1f)
        ),
        interactionSource = interactionSource
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(adaptiveDp(8.dp, 10.dp, 12.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The logo is loaded asynchronously from streamIcon and fitted inside a fixed square,
            // and the black rounded background fills any area the fitted image leaves uncovered.
            AsyncImage(
                model = channel.streamIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(adaptiveDp(36.dp, 42.dp, 48.dp))
                    .background(Color.Black, RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(adaptiveDp(6.dp, 7.dp, 8.dp)))
            // The channel name is limited to one line with an ellipsis so long names cannot change
            // the card's fixed height.
            Text(
                text = channel.name,
                color = if (isFocused) GoldPrimary else TextPrimaryDark,
                style = MaterialTheme.typography.bodySmall.copy(fontSize = adaptiveSp(10.sp, 11.sp, 12.sp)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
