/*
 * Renders the player's info strip from PlayerViewModel state: the channel icon, the uppercase
 * channel name, a program or stream-type title with optional times, a progress indicator, and the
 * channel's stream id. The progress area has two modes. Live streams without a positive duration
 * get a thin bar that fills with the elapsed share of the current EPG program and is refreshed
 * every second. Every other case gets a Slider over 0..duration that keeps its own value, copies
 * currentTime into it only while the view model's seeking flag is false, and seeks once the drag
 * ends.
 */
package com.talrorix.app.presentation.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.utils.formatDuration

@Composable
internal fun TalroRixContent(playerViewModel: PlayerViewModel) {
    // The info column has weight 1f, so it takes all width left between the fixed-size icon box
    // and the right-hand column.
    Row(
        modifier = Modifier
            .padding(adaptiveDp(8.dp, 10.dp, 12.dp))
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Channel Icon
        Box(
            modifier = Modifier
                .size(adaptiveDp(36.dp, 42.dp, 48.dp))
                .background(
                    Color.White.copy(alpha = 0.1f), 
                    RoundedCornerShape(adaptiveDp(4.dp, 5.dp, 6.dp))
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon loads asynchronously from currentChannel's streamIcon, and the faint
            // rounded box behind it keeps its size whatever the image does.
            AsyncImage(
                model = playerViewModel.currentChannel?.streamIcon,
                contentDescription = null,
                modifier = Modifier.size(adaptiveDp(24.dp, 28.dp, 32.dp))
            )
        }
        
        Spacer(modifier = Modifier.width(adaptiveDp(8.dp, 10.dp, 12.dp)))

        // Info Column
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no current channel the name is an empty string, so the row still lays out.
            Text(
                text = playerViewModel.currentChannel?.name?.uppercase() ?: "",
                color = Color.White,
                fontSize = adaptiveSp(14.sp, 16.sp, 18.sp),
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            
            // Time and EPG
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // This is the exact negation of the live-bar condition below, so the time labels
                // appear only alongside the seek slider: for any non-live stream, or a live one
                // reporting a positive duration.
                if (playerViewModel.streamType != "live" || playerViewModel.duration > 0) {
                    Text(
                        text = playerViewModel.currentTime.formatDuration(), 
                        color = Color.LightGray, 
                        fontSize = adaptiveSp(9.sp, 11.sp, 12.sp)
                    )
                    Spacer(modifier = Modifier.width(adaptiveDp(4.dp, 6.dp, 8.dp)))
                }
                
                // A current EPG program's title always wins; otherwise the label depends on
                // streamType, and "live" or any unknown type falls to "No Information".
                val epgTitle = playerViewModel.currentProgram?.title ?: when (playerViewModel.streamType) {
                    "series" -> "Series"
                    "archive" -> "Archive Playback"
                    "movie" -> "Movie"
                    else -> "No Information"
                }
                Text(
                    text = epgTitle,
                    color = Color.White,
                    fontSize = adaptiveSp(10.sp, 12.sp, 14.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                
                // Same condition as the current-time label, so the elapsed and total times sit on
                // either side of the title.
                if (playerViewModel.streamType != "live" || playerViewModel.duration > 0) {
                    Spacer(modifier = Modifier.width(adaptiveDp(4.dp, 6.dp, 8.dp)))
                    Text(
                        text = playerViewModel.duration.formatDuration(), 
                        color = Color.LightGray, 
                        fontSize = adaptiveSp(9.sp, 11.sp, 12.sp)
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(adaptiveDp(2.dp, 3.dp, 4.dp)))
            
            // Progress Bar
            if (playerViewModel.streamType == "live" && playerViewModel.duration <= 0L) {
                // A remembered local clock lets the bar advance without any change in the view
                // model.
                val epgNowState = remember { mutableLongStateOf(System.currentTimeMillis()) }
                
                // The effect restarts when showControls or currentProgram changes, updating the
                // clock at once and then every second. It is cancelled when this branch leaves
                // composition, for example when the stream gains a duration.
                LaunchedEffect(playerViewModel.showControls, playerViewModel.currentProgram) {
                    while (true) {
                        epgNowState.longValue = System.currentTimeMillis()
                        kotlinx.coroutines.delay(1000L)
                    }
                }
                
                // Elapsed share of the current EPG program; full bar when no valid program
                val p = playerViewModel.currentProgram
                // Progress is (now - start) / (stop - start): start 1000, stop 5000, now 2000
                // gives 1000 / 4000 = 0.25. With no program, or with stop not after start, the bar
                // is drawn full.
                val epgProgress = if (p != null && p.stopTimestamp > p.startTimestamp) {
                    (epgNowState.longValue - p.startTimestamp).toFloat() / (p.stopTimestamp - p.startTimestamp).toFloat()
                } else 1f
                // A time before the start gives a negative share and one after the stop gives more
                // than 1, so the share is clamped to 0..1 before it becomes a width fraction.
                val clampedEpgProgress = epgProgress.coerceIn(0f, 1f)
                
                // The outer box is the faint track, and the inner box fills the clamped fraction
                // of its width in gold.
                Box(
                    modifier = Modifier.fillMaxWidth().height(adaptiveDp(1.dp, 1.5.dp, 2.dp)).background(Color.White.copy(alpha = 0.2f))
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(clampedEpgProgress).fillMaxHeight().background(goldPrimary)
                    )
                }
            } else {
                // A local value lets the thumb follow the user's drag instead of being pulled back
                // by playback updates.
                var sliderValue by remember { mutableFloatStateOf(0f) }
                // Runs on each currentTime change, but is skipped while seeking, so the dragged
                // position is not overwritten mid-gesture.
                LaunchedEffect(playerViewModel.currentTime) {
                    if (!playerViewModel.seeking) {
                        sliderValue = playerViewModel.currentTime.toFloat()
                    }
                }
                
                // A duration of zero or less gives a range of 0..1, so the range is never empty.
                // The value is clamped into the range: with duration 0 and currentTime 5000 the
                // thumb sits at 1. On release the code seeks to the dragged value truncated to
                // Long, then clears seeking so later currentTime changes move the thumb again.
                Slider(
                    value = sliderValue.coerceIn(0f, playerViewModel.duration.toFloat().coerceAtLeast(1f)),
                    onValueChange = { 
                        playerViewModel.seeking = true
                        sliderValue = it 
                    },
                    onValueChangeFinished = { 
                        playerViewModel.seekTo(sliderValue.toLong())
                        playerViewModel.seeking = false
                    },
                    valueRange = 0f..playerViewModel.duration.toFloat().coerceAtLeast(1f),
                    modifier = Modifier.fillMaxWidth().height(adaptiveDp(18.dp, 21.dp, 24.dp)),
                    colors = SliderDefaults.colors(
                        thumbColor = goldPrimary,
                        activeTrackColor = goldPrimary,
                        inactiveTrackColor = Color.White.copy(alpha = 0.2f)
                    )
                )
            }
        }

        Spacer(modifier = Modifier.width(adaptiveDp(12.dp, 14.dp, 16.dp)))

        // Right Info
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // "000" is shown when there is no current channel.
            Text(
                text = "N° ${playerViewModel.currentChannel?.streamId ?: "000"}",
                color = Color.White,
                fontSize = adaptiveSp(10.sp, 12.sp, 14.sp),
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "TalroRix Engine",
                color = Color.LightGray,
                fontSize = adaptiveSp(9.sp, 11.sp, 12.sp)
            )
        }
    }
}
