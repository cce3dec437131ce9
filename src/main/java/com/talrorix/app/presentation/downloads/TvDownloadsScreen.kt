/*
 * Draws the TV downloads screen: a sidebar beside a header and a five-column grid of download
 * cards, with an activation overlay stacked on top while the dashboard reports the device as
 * blocked. The list comes from DownloadsViewModel's downloads stream. "Clear all" and each card's
 * delete button call back into that view model, and playing a card hands its entity to the caller.
 * DashboardViewModel supplies the blocked flag, activation state, logout, retry and device id.
 * Inside each card, one interaction source feeds focus into the scale animation, border, shadow
 * and play overlay.
 */
package com.talrorix.app.presentation.downloads

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.talrorix.app.data.local.DownloadStatus
import com.talrorix.app.data.local.DownloadedItemEntity
import com.talrorix.app.presentation.dashboard.ActivationOverlay
import com.talrorix.app.presentation.dashboard.TvSidebar
import com.talrorix.app.presentation.theme.BackgroundDeep
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfacePremiumAlt
import com.talrorix.app.presentation.theme.TextSecondaryDark
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp

/**
 * Downloads screen for TV.
 */
@Composable
fun TvDownloadsScreen(
    onNavigateToLive: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToArchive: (channelId: String?) -> Unit,
    onNavigateToHome: () -> Unit,
    onPlayDownload: (DownloadedItemEntity) -> Unit,
    onLogout: () -> Unit,
    viewModel: DownloadsViewModel = hiltViewModel(),
    dashboardViewModel: com.talrorix.app.presentation.dashboard.DashboardViewModel = hiltViewModel()
) {
    // The initial empty list is shown until the stream's first emission, so the empty-library
    // message can appear briefly before real items arrive.
    val downloads by viewModel.downloads.collectAsState(initial = emptyList())
    // Both dashboard values are read once per composition and drive only the overlay below.
    val isBlocked = dashboardViewModel.isBlocked
    val activationState = dashboardViewModel.activationState

    // The outer Box exists so the activation overlay can be drawn over the whole screen, sidebar
    // included.
    Box(modifier = Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize().background(BackgroundDeep)) {
            // Tab labels are matched as exact strings. Any label not listed here, including
            // "Downloads" itself, does nothing. Archive is opened with a null channel, and logout
            // goes through the dashboard view model, which receives the caller's onLogout
            // callback.
            TvSidebar(
                activeScreen = "Downloads",
                onNavigate = { tab ->
                    when (tab) {
                        "Live TV" -> onNavigateToLive()
                        "Movies" -> onNavigateToMovies()
                        "Series" -> onNavigateToSeries()
                        "Favorite" -> onNavigateToFavorites()
                        "Settings" -> onNavigateToSettings()
                        "Search" -> onNavigateToSearch()
                        "Archive" -> onNavigateToArchive(null)
                    }
                },
                onLogout = { dashboardViewModel.logout(onLogout) },
                onHomeClick = onNavigateToHome
            )

            // weight(1f) gives the content column all the width the sidebar leaves over.
            Column(modifier = Modifier.weight(1f).fillMaxHeight().padding(adaptiveDp(12.dp, 18.dp, 24.dp))) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Column {
                        Text("My Downloads", color = GoldPrimary, style = MaterialTheme.typography.headlineLarge.copy(fontSize = adaptiveSp(24.sp, 28.sp, 32.sp)), fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
                        // The count follows the current list, so it updates after deletes or
                        // "clear all".
                        Text("${downloads.size} items available offline", color = TextSecondaryDark, fontSize = adaptiveSp(12.sp, 14.sp, 16.sp), style = MaterialTheme.typography.bodyMedium)
                    }
                    // The clear-all button is only offered when there is something to clear.
                    if (downloads.isNotEmpty()) {
                        Button(onClick = { viewModel.clearAllDownloads() }, shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = Color.Red.copy(alpha = 0.1f)), border = BorderStroke(1.dp, Color.Red.copy(alpha = 0.3f))) {
                            Icon(Icons.Default.Delete, null, modifier = Modifier.size(adaptiveDp(14.dp, 16.dp, 18.dp)), tint = Color.Red)
                            Spacer(Modifier.width(8.dp))
                            Text("CLEAR ALL", color = Color.Red, fontSize = adaptiveSp(10.sp, 12.sp, 14.sp), fontWeight = FontWeight.Black)
                        }
                    }
                }

                Spacer(Modifier.height(adaptiveDp(16.dp, 20.dp, 24.dp)))

                // The empty state and the grid are mutually exclusive. When the list is empty, no
                // grid and no grid state are composed.
                if (downloads.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.Download, null, modifier = Modifier.size(80.dp), tint = TextSecondaryDark.copy(alpha = 0.2f))
                            Spacer(Modifier.height(16.dp))
                            Text("Your offline library is empty", color = TextSecondaryDark, fontSize = adaptiveSp(16.sp, 18.sp, 20.sp), fontWeight = FontWeight.Medium)
                        }
                    }
                } else {
                    // The grid state is remembered only while the grid branch is composed. If the
                    // list empties and refills, scrolling starts again from the top.
                    val gridState = rememberLazyGridState()
                    // The grid always has five columns whatever the screen width, and the adaptive
                    // spacing only changes the gaps. The bottom padding keeps the last row clear
                    // of the screen edge.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(5),
                        state = gridState,
                        contentPadding = PaddingValues(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(adaptiveDp(16.dp, 22.dp, 28.dp)),
                        horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp))
                    ) {
                        // No key is given, so cards are tracked by position. Each card's play and
                        // delete lambdas capture the entity for its row.
                        items(downloads) { item ->
                            TvDownloadCard(
                                item = item,
                                onPlay = { onPlayDownload(item) },
                                onDelete = { 
                                    viewModel.deleteDownload(item)
                                }
                            )
                        }
                    }
                }
            }
        }

        // The overlay is composed after the Row inside the same Box, so it draws above everything
        // else while isBlocked is true.
        if (isBlocked) {
            // Only a Success state whose response status is exactly "expired" counts as expired.
            // For any other state, the safe cast yields null and the comparison is false. For
            // example, a Success with status "expired" gives the title "Activation Expired" and
            // the label "Expired". Any other state gives "Activation Required" and "Trial Ended".
            val isServerExpired = (activationState as? com.talrorix.app.presentation.dashboard.ActivationState.Success)?.response?.status == "expired"
            ActivationOverlay(
                title = if (isServerExpired) "Activation Expired" else "Activation Required",
                message = if (isServerExpired) "Your activation has expired. Please renew to continue using ZIX PLAYER." else "Your 30-day free trial has ended.\nPlease activate your device to continue using ZIX PLAYER.",
                onRetry = { dashboardViewModel.checkActivation(force = true) },
                showDeviceInfo = true,
                deviceId = dashboardViewModel.deviceIdManager.getDeviceId(),
                statusLabel = if (isServerExpired) "Expired" else "Trial Ended"
            )
        }
    }
}

/**
 * Draws one download as a poster tile. Clicking the tile plays the item, and a corner button
 * deletes it. Focus enlarges the tile to 110% with a springy animation and switches on a gold
 * border, a shadow and a play overlay. The caption parses an optional category prefix out of the
 * title and shows either the size or the status name.
 */
@Composable
fun TvDownloadCard(
    item: DownloadedItemEntity,
    onPlay: () -> Unit,
    onDelete: () -> Unit
) {
    // The same remembered source is passed to the Surface, so isFocused reflects the Surface's own
    // focus across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The scale eases between 1.0 and 1.10 with a bouncy, low-stiffness spring instead of
    // snapping.
    val scale by animateFloatAsState(if (isFocused) 1.10f else 1f, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessLow), label = "scale")

    // Scaling in graphicsLayer does not change the measured size, so a focused card grows over the
    // grid spacing without moving its neighbours. The aspect ratio of 0.68 makes each card taller
    // than it is wide.
    Surface(
        onClick = onPlay,
        modifier = Modifier.fillMaxWidth().aspectRatio(0.68f)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .shadow(if (isFocused) 15.dp else 0.dp, RoundedCornerShape(adaptiveDp(12.dp, 16.dp, 20.dp)), spotColor = GoldPrimary),
        shape = RoundedCornerShape(adaptiveDp(12.dp, 16.dp, 20.dp)),
        color = SurfacePremiumAlt,
        border = BorderStroke(if (isFocused) 3.dp else 1.dp, if (isFocused) GoldPrimary else Color.White.copy(alpha = 0.1f)),
        interactionSource = interactionSource
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // posterUrl is used with isEmpty directly, so it is a non-null string here.
            val posterUrl = item.posterUrl
            // The gallery drawable is shown while the image loads and if loading fails.
            AsyncImage(
                model = posterUrl,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                placeholder = painterResource(android.R.drawable.ic_menu_gallery),
                error = painterResource(android.R.drawable.ic_menu_gallery)
            )
            
            // With an empty URL, an opaque box covering the whole card is drawn over the image
            // with a faint download icon, hiding the placeholder.
            if (posterUrl.isEmpty()) {
                Box(Modifier.fillMaxSize().background(SurfacePremiumAlt), contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Default.Download,
                        contentDescription = null,
                        modifier = Modifier.size(adaptiveDp(48.dp, 56.dp, 64.dp)),
                        tint = GoldPrimary.copy(alpha = 0.1f)
                    )
                }
            }

            // Removal button
            IconButton(
                onClick = onDelete,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(adaptiveDp(2.dp, 4.dp, 6.dp))
                    .size(adaptiveDp(24.dp, 28.dp, 32.dp))
                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
            ) {
                // The button sits over the top-right of the poster on a translucent black backing
                // so the red icon stays visible on light images.
                Icon(Icons.Default.Delete, null, tint = Color.Red, modifier = Modifier.size(adaptiveDp(12.dp, 14.dp, 16.dp)))
            }

            // The caption strip is anchored to the bottom over the poster, with a 70% black
            // background for legibility.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color.Black.copy(alpha = 0.7f)).padding(adaptiveDp(4.dp, 6.dp, 8.dp))
            ) {
                // Titles may carry a category as "[Category] Title" or "Category | Title"
                val rawTitle = item.title
                // Only a leading "[" triggers the bracket form, and any other title with "|" uses
                // the pipe form.
                var category = ""
                var cleanTitle = rawTitle
                if (rawTitle.startsWith("[")) {
                    // The title starts with "[", so a "]" can never be at index 0. The endIdx > 0
                    // test only rejects the not-found case. For example, "[Action Heat" has no "]"
                    // and is left unchanged.
                    val endIdx = rawTitle.indexOf("]")
                    if (endIdx > 0) {
                        // "[Action] Heat" gives the category "Action" and the title "Heat".
                        // "[]Heat" gives an empty category, so only "Heat" is shown.
                        category = rawTitle.substring(1, endIdx)
                        cleanTitle = rawTitle.substring(endIdx + 1).trim()
                    }
                } else if (rawTitle.contains("|")) {
                    // limit = 2 splits only at the first pipe. "Drama | The Wire" gives "Drama"
                    // and "The Wire", and "A|B|C" gives "A" and "B|C".
                    val parts = rawTitle.split("|", limit = 2)
                    category = parts[0].trim()
                    cleanTitle = parts[1].trim()
                }

                // "Action" and "Heat" display as "Action ★ Heat". An empty category shows just the
                // title.
                val displayTitle = if (category.isNotEmpty()) "$category ★ $cleanTitle" else cleanTitle

                Text(
                    displayTitle,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = adaptiveSp(9.sp, 10.sp, 11.sp), lineHeight = adaptiveSp(11.sp, 12.sp, 13.sp)),
                    color = Color.White,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                // Only COMPLETED items show a size: fileSize divided by 1024 twice, followed by
                // "MB". Every other status shows its enum constant name.
                Text(
                    if (item.status == DownloadStatus.COMPLETED) "${item.fileSize / 1024 / 1024} MB" else item.status.name,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = adaptiveSp(8.sp, 9.sp, 10.sp)),
                    color = GoldPrimary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The dimming layer is composed last, so it sits above the poster, the caption and the
            // delete button while the card has focus.
            if (isFocused) {
                Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)), contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(adaptiveDp(40.dp, 48.dp, 56.dp)),
                        tint = GoldPrimary
                    )
                }
            }
        }
    }
}
