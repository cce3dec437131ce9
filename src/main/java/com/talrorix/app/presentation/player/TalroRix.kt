/*
 * Draws the player. A media3 PlayerView bound to viewModel.talroRix.player fills a black box, with
 * a spinner or error text from playbackState on top. Tapping toggles the controls, which hide
 * after five seconds. The top bar, the centre play/pause button and the bottom TalroRixContent
 * show only outside picture-in-picture. The audio and subtitle buttons open a side panel of
 * tracks, Back closes that panel before leaving the screen, and a chosen subtitle file goes to
 * loadExternalSubtitle.
 */
package com.talrorix.app.presentation.player

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.talrorix.app.MainActivity
import com.talrorix.app.R
import com.talrorix.app.presentation.theme.goldPrimary
import kotlinx.coroutines.delay

@Composable
fun TalroRix(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    onNavigateToDashboard: () -> Unit,
    viewModel: PlayerViewModel,
    isFullscreen: Boolean,
    onToggleFullscreen: () -> Unit
) {
    // When the context is not MainActivity, activity is null: inPip stays false and the
    // picture-in-picture button does nothing.
    val activity = LocalContext.current as? MainActivity
    val inPip = activity?.isPipMode == true
    // "audio" or "subtitle" while that track list is open.
    var trackPanel by remember { mutableStateOf<String?>(null) }
    // A cancelled picker returns null, and then nothing is loaded.
    val subtitlePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(viewModel::loadExternalSubtitle)
    }

    BackHandler { if (trackPanel != null) trackPanel = null else onNavigateBack() }
    // Any key change restarts the effect and resets the timer. For example, showing the controls,
    // ending a seek or closing the panel each starts a new five-second wait. While seeking or
    // while a panel is open, nothing is scheduled.
    LaunchedEffect(viewModel.showControls, viewModel.seeking, trackPanel) {
        if (viewModel.showControls && !viewModel.seeking && trackPanel == null) {
            delay(5000L)
            viewModel.showControls = false
        }
    }

    // The clickable covers the whole player, so a tap anywhere not taken by a control toggles the
    // controls.
    Box(modifier.background(Color.Black).clickable { viewModel.showControls = !viewModel.showControls }) {
        // The built-in controller is turned off so that only these Compose controls show. update
        // switches between zoom when fullscreen and fit otherwise, and onRelease clears the view's
        // player reference.
        AndroidView(
            factory = { PlayerView(it).apply { useController = false; player = viewModel.talroRix.player } },
            update = {
                it.resizeMode = if (isFullscreen) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
            },
            onRelease = { it.player = null },
            modifier = Modifier.fillMaxSize()
        )
        // IDLE and PLAYING draw nothing here.
        when (viewModel.playbackState) {
            PlaybackState.LOADING -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = goldPrimary)
            PlaybackState.ERROR -> Text("Playback error", Modifier.align(Alignment.Center), color = Color.White)
            else -> {}
        }
        // In picture-in-picture the controls are skipped, and so is the track panel below, so only
        // the video shows.
        if (viewModel.showControls && !inPip) {
            Row(Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                PlayerButton(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), onNavigateBack)
                Box(Modifier.weight(1f))
                PlayerButton(Icons.Default.Audiotrack, "Audio") { trackPanel = "audio" }
                PlayerButton(Icons.Default.Subtitles, stringResource(R.string.select_subtitle)) { trackPanel = "subtitle" }
                PlayerButton(Icons.Default.PictureInPicture, "Picture in picture") { activity?.enterPipMode() }
                PlayerButton(if (isFullscreen) Icons.Default.FullscreenExit else Icons.Default.Fullscreen, "Fullscreen", onToggleFullscreen)
                PlayerButton(Icons.Default.Home, stringResource(R.string.home), onNavigateToDashboard)
            }
            IconButton(onClick = viewModel::togglePlayPause, modifier = Modifier.align(Alignment.Center)) {
                Icon(if (viewModel.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, null, tint = Color.White)
            }
            Box(Modifier.align(Alignment.BottomCenter).background(Color.Black.copy(alpha = 0.6f))) {
                TalroRixContent(viewModel)
            }
        }
        // Drawn after the controls, so the 320.dp panel sits on top of them at the right edge.
        if (trackPanel != null && !inPip) {
            LazyColumn(
                Modifier.align(Alignment.CenterEnd).width(320.dp).fillMaxHeight()
                    .background(Color.Black.copy(alpha = 0.85f)).padding(16.dp)
            ) {
                if (trackPanel == "audio") {
                    item { Text("Audio", color = goldPrimary, fontWeight = FontWeight.Bold) }
                    // The highlighted row is the one whose id equals selectedAudioTrack.
                    trackItems(viewModel.audioTracks, viewModel.selectedAudioTrack) { TrackSelectAction(viewModel::selectAudioTrack, it) }
                } else {
                    item { Text(stringResource(R.string.select_subtitle), color = goldPrimary, fontWeight = FontWeight.Bold) }
                    viewModel.externalSubtitleName?.let { name ->
                        item {
                            val label = "${stringResource(R.string.external_subtitle)}: $name"
                            // Listed only while externalSubtitleName is set. It is given
                            // removeExternalSubtitle and a lambda that clears trackPanel.
                            with(TrackSelectionItem(viewModel::removeExternalSubtitle, { trackPanel = null }, label)) { Content() }
                        }
                    }
                    // An "Off" entry with id -1 goes first, so it is highlighted when
                    // selectedSubtitleTrack is -1.
                    trackItems(listOf(PlayerTrack(-1, "Off")) + viewModel.subtitleTracks, viewModel.selectedSubtitleTrack) {
                        TrackSelectAction(viewModel::selectSubtitleTrack, it)
                    }
                    item { TrackRow(stringResource(R.string.load_subtitle), false) { subtitlePicker.launch("*/*") } }
                }
            }
        }
    }
}

@Composable
private fun PlayerButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, description, tint = Color.White) }
}

/**
 * The key and content-type arguments are built from PlayerTrack::id and DefaultContentType over
 * the same list, and action turns each track into its click handler.
 */
private fun LazyListScope.trackItems(tracks: List<PlayerTrack>, selected: Int?, action: (PlayerTrack) -> () -> Unit) {
    items(tracks.size, ItemKeyLambda(PlayerTrack::id, tracks), ItemContentTypeLambda(DefaultContentType, tracks)) { index ->
        TrackRow(tracks[index].name, tracks[index].id == selected, action(tracks[index]))
    }
}

@Composable
private fun TrackRow(name: String, selected: Boolean, onClick: () -> Unit) {
    // The selected row is drawn in gold and the others in white; the full row width takes the
    // click.
    Text(
        name,
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        color = if (selected) goldPrimary else Color.White
    )
}
