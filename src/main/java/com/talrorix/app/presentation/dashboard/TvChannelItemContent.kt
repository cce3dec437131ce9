/*
 * Draws one live-channel row with the channel logo, its name, the title of the programme airing
 * now and a favourite toggle. All inputs come in through the constructor, and the row is drawn by
 * calling the instance as a composable. Inside that call, focus state and selection decide the
 * text colours. The EPG map is looked up with a composite key built from the channel, and the
 * matching list is searched for the programme that covers the current time.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.presentation.components.TvChannelFavoriteIcon
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfaceDark
import com.talrorix.app.presentation.theme.textPrimaryDark
import com.talrorix.app.presentation.theme.textSecondaryDark

/**
 * Calling the instance draws the row. isFocusedState is passed as a State and read only inside the
 * composable content, so focus changes cause recomposition there.
 */
internal class TvChannelItemContent(
    private val channel: LiveChannel,
    private val onFavoriteToggle: (LiveChannel) -> Unit,
    private val isSelected: Boolean,
    private val epgMap: Map<String, List<EpgProgram>>,
    private val isFocusedState: State<Boolean>,
    private val isFavorite: Boolean,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .padding(adaptiveDp(6.dp, 7.dp, 8.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo has a null contentDescription and ContentScale.Fit, so the whole icon fits
            // inside the rounded square without cropping.
            AsyncImage(
                model = channel.streamIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(adaptiveDp(32.dp, 36.dp, 40.dp))
                    .clip(RoundedCornerShape(4.dp))
                    .background(surfaceDark),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.width(adaptiveDp(8.dp, 10.dp, 12.dp)))

            // weight(1f) gives this column all the width left over, which keeps the favourite
            // button at the row's end while long names are cut with an ellipsis.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name turns gold when the row is either focused or selected; otherwise it
                // uses the primary text colour.
                val isFocused by isFocusedState
                Text(
                    text = channel.name,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = adaptiveSp(12.sp, 13.sp, 14.sp)
                    ),
                    color = if (isFocused || isSelected) goldPrimary else textPrimaryDark,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // The key joins streamId, name and num with underscores, for example 101_News_5; a
                // channel without an entry gets null and shows no programme line.
                val channelEpg = epgMap["${channel.streamId}_${channel.name}_${channel.num}"]
                val currentTime = rememberCurrentTime()
                // This is recomputed when the channelEpg list changes and when currentTime moves on.
                val currentProgram = remember(channelEpg, currentTime) {
                    // The window is half-open: a programme stopping at 1000 and the next starting
                    // at 1000 resolve to the next one when currentTime is 1000. If nothing
                    // matches, the result is null.
                    channelEpg?.find {
                        currentTime >= it.startTimestamp && currentTime < it.stopTimestamp
                    }
                }

                // The second line appears only when a programme matches, so rows without one are
                // shorter.
                if (currentProgram != null) {
                    Text(
                        text = currentProgram.title,
                        color = if (isFocused || isSelected) goldPrimary.copy(alpha = 0.8f) else textSecondaryDark,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = adaptiveSp(10.sp, 11.sp, 12.sp)
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // Remembering the lambda keeps the same onClick instance across recompositions until
            // the callback or the channel changes.
            val onFavoriteToggleWithChannel = remember(onFavoriteToggle, channel) {
                { onFavoriteToggle(channel) }
            }
            IconButton(
                onClick = onFavoriteToggleWithChannel,
                modifier = Modifier.size(adaptiveDp(24.dp, 28.dp, 32.dp))
            ) {
                // The icon only shows the isFavorite value it was given, so after a toggle the
                // caller must pass the new value.
                TvChannelFavoriteIcon(isFavorite = isFavorite)
            }
        }
    }
}
