/*
 * Builds a TV favorites screen with a sidebar, a three-tab selector and a grid of saved live
 * channels, movies or series. When the device is blocked, an activation overlay is drawn on top.
 * TvFavoritesScreen reads list state from FavoritesViewModel and lock state from
 * DashboardViewModel. It keeps the selected tab as local remembered state and hands the matching
 * list to FavoriteTvGrid or FavoriteVodGrid. Remove clicks go back up as callbacks to the view
 * model's remove methods, keyed by streamId, while item clicks go to the caller's navigation
 * lambdas. Both grids show EmptyFavoritesView instead when their list is empty.
 */
package com.talrorix.app.presentation.favorites

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.PremiumLoadingScreen
import com.talrorix.app.presentation.components.VodCard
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
 * Screen entry point. The sidebar's "Favorite" entry does nothing because this screen is already
 * showing, and logout runs through the dashboard view model before calling the caller's onLogout.
 */
@Composable
fun TvFavoritesScreen(
    onNavigateToLive: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToArchive: (channelId: String?) -> Unit,
    onNavigateToHome: () -> Unit,
    onChannelClick: (LiveChannel) -> Unit,
    onVodClick: (contentType: String, item: VodItem) -> Unit,
    onLogout: () -> Unit,
    viewModel: FavoritesViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // Read on every recomposition. It supplies the loading flag and the three favorite lists used
    // below.
    val state = viewModel.state
    // Tab index 0, 1 or 2, matching the order of tabs and the when branches further down. Because
    // it uses plain remember, it goes back to 0 (live TV) whenever this composable leaves
    // composition.
    var selectedTab by remember { mutableIntStateOf(0) }
    // The order of these labels decides which index each tab sets, so reordering them without
    // changing the when branches would show the wrong list under a label.
    val tabs = listOf("LIVE TV", "MOVIES", "SERIES")

    val isBlocked = dashboardViewModel.isBlocked
    val activationState = dashboardViewModel.activationState
    // True only when the activation state is Success and its response status is exactly "expired".
    // Any other state, or a null response or status, makes the chain null, which compares false
    // and selects the trial-ended wording.
    val isExpired = (activationState as? ActivationState.Success)?.response?.status == "expired"
    val lockTitle = if (isExpired) "Activation Expired" else "Activation Required"
    val lockMessage = if (isExpired) "Your activation has expired. Please renew to continue using ZIX PLAYER."
                      else "Your 30-day free trial has ended.\nPlease activate your device to continue using ZIX PLAYER."


    // The Box stacks its children, so the overlay declared after the Row is drawn over the whole
    // screen, sidebar included.
    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(BackgroundDeep)
        ) {
            // Sidebar
            TvSidebar(
                activeScreen = "Favorite",
                onNavigate = { tab ->
                    when (tab) {
                        "Live TV" -> onNavigateToLive()
                        "Movies" -> onNavigateToMovies()
                        "Series" -> onNavigateToSeries()
                        "Favorite" -> { /* Already here */ }
                        "Downloads" -> onNavigateToDownloads()
                        "Archive" -> onNavigateToArchive(null)
                        "Settings" -> onNavigateToSettings()
                        "Search" -> onNavigateToSearch()
                    }
                },
                onLogout = { dashboardViewModel.logout(onLogout) },
                onHomeClick = onNavigateToHome
            )

            // Main Content
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(adaptiveDp(12.dp, 16.dp, 20.dp))
            ) {

                // Tab Selector
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Each tab remembers its own interaction source by position. The list is fixed
                    // at three entries, so those positions and their remembered sources stay
                    // stable across recompositions.
                    tabs.forEachIndexed { index, title ->
                        val activeSource = remember { MutableInteractionSource() }
                        val isFocused by activeSource.collectIsFocusedAsState()
                        val isActive = selectedTab == index
                        // Background priority is focus first (gold at 0.3 alpha), then the
                        // selected tab (0.2 alpha), then transparent. A focused tab that is also
                        // selected therefore looks the same as any focused tab.
                        Surface(
                            onClick = { selectedTab = index },
                            modifier = Modifier.padding(end = adaptiveDp(8.dp, 12.dp, 16.dp)),
                            shape = RoundedCornerShape(adaptiveDp(6.dp, 8.dp, 10.dp)),
                            color = if (isFocused) GoldPrimary.copy(alpha = 0.3f) else if (isActive) GoldPrimary.copy(alpha = 0.2f) else Color.Transparent,
                            interactionSource = activeSource
                        ) {
                            // The label turns gold and bold when the tab is either focused or
                            // selected.
                            Text(
                                text = title,
                                modifier = Modifier.padding(horizontal = adaptiveDp(12.dp, 16.dp, 20.dp), vertical = adaptiveDp(6.dp, 8.dp, 10.dp)),
                                color = if (isFocused || isActive) GoldPrimary else TextSecondaryDark,
                                fontSize = adaptiveSp(11.sp, 13.sp, 15.sp),
                                fontWeight = if (isFocused || isActive) FontWeight.Bold else FontWeight.Medium,
                                letterSpacing = 1.sp
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(adaptiveDp(16.dp, 24.dp, 32.dp)))

                // While loading, the spinner replaces the grid, but the tab row stays visible and
                // can still change the selection.
                if (state.isLoading) {
                    PremiumLoadingScreen(message = "Loading your favorites...")
                } else {
                    // Any selectedTab outside 0 to 2 matches no branch and renders nothing below
                    // the tabs.
                    when (selectedTab) {
                        // Removal passes only the channel's streamId to the view model. The grid
                        // redraws once state changes.
                        0 -> FavoriteTvGrid(
                            items = state.favoriteChannels,
                            onItemClick = onChannelClick,
                            onRemoveFavorite = { viewModel.removeChannelFavorite(it.streamId) }
                        )
                        // Movies and series share the VOD grid and differ only in their list,
                        // their remove method and the content-type string handed to onVodClick.
                        1 -> FavoriteVodGrid(
                            items = state.favoriteMovies,
                            onItemClick = { onVodClick("movie", it) },
                            onRemoveFavorite = { viewModel.removeMovieFavorite(it.streamId) }
                        )
                        2 -> FavoriteVodGrid(
                            items = state.favoriteSeries,
                            onItemClick = { onVodClick("series", it) },
                            onRemoveFavorite = { viewModel.removeSeriesFavorite(it.streamId) }
                        )
                    }
                }
            }
        }

        // isBlocked alone decides whether the overlay appears. isExpired only picks the title,
        // message and status label.
        if (isBlocked) {
            ActivationOverlay(
                title = lockTitle,
                message = lockMessage,
                onRetry = { dashboardViewModel.checkActivation(force = true) },
                showDeviceInfo = true,
                deviceId = dashboardViewModel.deviceIdManager.getDeviceId(),
                statusLabel = if (isExpired) "Expired" else "Trial Ended"
            )
        }
    }
}

/**
 * Shows favorite channels as adaptive-width cards, or the empty view when there are none.
 */
@Composable
fun FavoriteTvGrid(
    items: List<LiveChannel>,
    onItemClick: (LiveChannel) -> Unit,
    onRemoveFavorite: (LiveChannel) -> Unit
) {
    if (items.isEmpty()) {
        EmptyFavoritesView()
    } else {
        // Adaptive columns fit as many as possible while keeping each at least minSize wide. For
        // example, an 800dp width with a 180dp minimum and 16dp spacing gives (800+16)/(180+16) ≈
        // 4.16, so 4 columns share the width.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = adaptiveDp(160.dp, 180.dp, 220.dp)),
            verticalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp)),
            horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp)),
            contentPadding = PaddingValues(adaptiveDp(4.dp, 6.dp, 8.dp)),
            userScrollEnabled = true,
            reverseLayout = false
        ) {
            // Items are identified by index with no key, so removing a channel shifts every later
            // card one slot back.
            items(items.size) { index ->
                val channel = items[index]
                TvFavoriteChannelCard(
                    channel = channel,
                    onClick = { onItemClick(channel) },
                    onRemove = { onRemoveFavorite(channel) }
                )
            }
        }
    }
}

/**
 * Shows favorite movies or series as poster cards in a fixed grid, or the empty view when the list
 * is empty.
 */
@Composable
fun FavoriteVodGrid(
    items: List<VodItem>,
    onItemClick: (VodItem) -> Unit,
    onRemoveFavorite: (VodItem) -> Unit
) {
    if (items.isEmpty()) {
        EmptyFavoritesView()
    } else {
        // Always exactly five columns, whatever the width, so cards shrink or grow with the
        // available space.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            verticalArrangement = Arrangement.spacedBy(adaptiveDp(16.dp, 22.dp, 28.dp)),
            horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp)),
            contentPadding = PaddingValues(adaptiveDp(4.dp, 6.dp, 8.dp)),
            userScrollEnabled = true,
            reverseLayout = false
        ) {
            items(items.size) { index ->
                val item = items[index]
                // Every item here is already a favorite, so isFavorite is fixed at true and the
                // card's favorite toggle acts as the remove action.
                VodCard(
                    movie = item,
                    isFavorite = true,
                    onClick = { onItemClick(item) },
                    onFavoriteClick = { onRemoveFavorite(item) }
                )
            }
        }
    }
}

/**
 * A focusable row card for one channel: an initial badge, the name, and a heart button that
 * removes it from favorites.
 */
@Composable
fun TvFavoriteChannelCard(
    channel: LiveChannel,
    onClick: () -> Unit,
    onRemove: () -> Unit
) {
    // Tracks focus so the card's scale, colors, border and shadow can react to remote navigation.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // A focused card grows by 5%, so a 200dp-wide card draws 210dp wide, about 5dp past each edge.
    val scale = if (isFocused) 1.05f else 1.0f
    
    // The graphicsLayer scale changes only how the card is drawn, not its measured size. Neighbors
    // keep their positions and the enlarged card can overlap the grid spacing.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
        shape = RoundedCornerShape(adaptiveDp(6.dp, 8.dp, 10.dp)),
        color = if (isFocused) GoldPrimary.copy(alpha = 0.25f) else SurfaceDark,
        border = if (isFocused) BorderStroke(2.dp, GoldPrimary) else BorderStroke(1.dp, Color.White.copy(alpha = 0.1f)),
        shadowElevation = if (isFocused) 15.dp else 0.dp,
        interactionSource = interactionSource
    ) {
        Row(
            modifier = Modifier.padding(adaptiveDp(8.dp, 10.dp, 12.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(adaptiveDp(32.dp, 36.dp, 40.dp))
                    .background(BackgroundDeep, RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center
            ) {
                // Shows the first character of the name as a badge. An empty name yields an empty
                // string here rather than an error.
                Text(
                    text = channel.name.take(1),
                    color = GoldPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = adaptiveSp(14.sp, 16.sp, 18.sp)
                )
            }

            Spacer(modifier = Modifier.width(adaptiveDp(8.dp, 10.dp, 12.dp)))

            // weight(1f) gives the name all space left between the badge and the heart, and a long
            // name is cut to one line with an ellipsis.
            Text(
                text = channel.name,
                color = if (isFocused) GoldPrimary else TextPrimaryDark,
                modifier = Modifier.weight(1f),
                fontSize = adaptiveSp(12.sp, 13.sp, 14.sp),
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The heart is its own click target, separate from the card's onClick, so pressing it
            // removes the favorite without opening the channel.
            IconButton(
                onClick = onRemove,
                modifier = Modifier.size(adaptiveDp(24.dp, 28.dp, 32.dp))
            ) {
                Icon(
                    imageVector = Icons.Default.Favorite,
                    contentDescription = "Remove Favorite",
                    tint = Color.Red,
                    modifier = Modifier.size(adaptiveDp(14.dp, 16.dp, 18.dp))
                )
            }
        }
    }
}

/**
 * Shared placeholder for every tab. It fills the space the grid would have taken and centers a
 * faded heart and a message.
 */
@Composable
fun EmptyFavoritesView() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = Icons.Default.Favorite,
                contentDescription = null,
                tint = TextSecondaryDark.copy(alpha = 0.2f),
                modifier = Modifier.size(adaptiveDp(48.dp, 56.dp, 64.dp))
            )
            Spacer(modifier = Modifier.height(adaptiveDp(12.dp, 14.dp, 16.dp)))
            Text(
                text = "Your favorites list is empty",
                style = MaterialTheme.typography.bodyLarge,
                color = TextSecondaryDark,
                fontSize = adaptiveSp(14.sp, 16.sp, 18.sp)
            )
        }
    }
}
