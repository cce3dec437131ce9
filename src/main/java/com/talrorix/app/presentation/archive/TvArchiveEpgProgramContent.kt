/*
 * Renders one EPG program as a padded column. A row pairs the title with its date and time range,
 * and a clipped description follows only when one is present. The title color is read from the
 * shared focus state, so a change in that state recomposes the title in gold or white.
 */
package com.talrorix.app.presentation.archive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.textSecondaryDark

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Title, air time and optional description of one EPG entry; the title turns gold while focused.
internal class TvArchiveEpgProgramContent(
    private val program: EpgProgram,
    private val isFocused: State<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A weight of 1 gives the title only the width the time label leaves, so a long
                // title yields space instead of pushing the label off the row.
                Text(
                    text = program.title,
                    color = if (isFocused.value) goldPrimary else Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f)
                )
                // These formatters are rebuilt on each recomposition and use the device locale, so
                // day and month names follow that locale.
                val timeSdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                val dateSdf = SimpleDateFormat("EEE, dd MMM", Locale.getDefault())
                val dateStr = dateSdf.format(Date(program.startTimestamp))
                // Both timestamps are epoch milliseconds formatted with the same pattern: a start
                // at 21:30 and a stop at 23:00 give "21:30 - 23:00", and a program crossing
                // midnight still shows only clock times.
                val timeStr = "${timeSdf.format(Date(program.startTimestamp))} - ${timeSdf.format(Date(program.stopTimestamp))}"
                Text(
                    text = "$dateStr | $timeStr",
                    color = goldPrimary.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // An empty description adds neither the spacer nor the text, so the card ends at the
            // title row; a longer description is capped at two lines with an ellipsis.
            if (program.description.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = program.description,
                    color = textSecondaryDark,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
