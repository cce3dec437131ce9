/*
 * Draws one lazy-list row for the loaded external subtitle: a gold-tinted card holding a subtitle
 * icon, the subtitle's name and a close button. The class takes the two callbacks and the name
 * when it is built, and Content, called from a lazy list's item scope, reads them each time it
 * composes. Pressing the button calls onRemoveExternal first and then onClose.
 */
package com.talrorix.app.presentation.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talrorix.app.R
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.goldPrimary

/**
 * These values are fixed for each instance, so showing a different name or using different
 * callbacks needs a new TrackSelectionItem.
 */
internal class TrackSelectionItem(private val onRemoveExternal: () -> Unit, private val onClose: () -> Unit, private val externalSubtitleName: String) {
    // Row showing the loaded external subtitle, with a button that removes it and closes the overlay.
    @Composable
    fun LazyItemScope.Content() {
        // The 8 dp bottom padding spaces this card from the next entry, and the fill is the gold
        // color at 10% opacity.
        Surface(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), shape = RoundedCornerShape(8.dp), color = goldPrimary.copy(alpha = 0.1f)) {
            // adaptiveDp is given three paddings of 8, 12 and 16 dp, and SpaceBetween keeps the
            // label group on the left and the button on the right.
            Row(modifier = Modifier.padding(adaptiveDp(8.dp, 12.dp, 16.dp)), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Subtitles, null, modifier = Modifier.size(20.dp), tint = goldPrimary)
                    Text(text = externalSubtitleName, modifier = Modifier.padding(start = 12.dp), color = goldPrimary, fontSize = adaptiveSp(12.sp, 14.sp, 16.sp), fontWeight = FontWeight.Bold)
                }
                // Removal always runs before the overlay closes.
                IconButton(onClick = {
                    onRemoveExternal()
                    onClose()
                }) {
                    Icon(Icons.Default.Close, stringResource(R.string.remove_external_subtitle), tint = goldPrimary)
                }
            }
        }
    }
}
