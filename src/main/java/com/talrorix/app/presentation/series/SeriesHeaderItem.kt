/*
 * Builds a header cell for the series lazy grid: a gold "continue watching" title, a horizontal
 * row of the Success state's continue-watching series, a faint divider, then a gold "all series"
 * title. Clicks on items in the row go to onSeriesClick through ContinueWatchingItemContent. Each
 * size comes from adaptiveDp or adaptiveSp, which take three values, one per screen size.
 */
package com.talrorix.app.presentation.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talrorix.app.R
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.goldPrimary

internal class SeriesHeaderItem(
    private val state: SeriesState,
    private val onSeriesClick: (VodItem) -> Unit) {

    @Composable
    operator fun LazyGridItemScope.invoke() {
        @Composable
        fun LazyGridItemScope.Content() {
            // The bottom padding is the only gap between the "all series" title and the first grid
            // row below it.
            Column(modifier = Modifier.padding(bottom = adaptiveDp(16.dp, 24.dp, 32.dp)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(stringResource(R.string.continue_watching), style = MaterialTheme.typography.titleLarge.copy(fontSize = adaptiveSp(16.sp, 20.sp,
                    24.sp)), fontWeight = FontWeight.Bold, color = goldPrimary, modifier = Modifier.padding(bottom = adaptiveDp(8.dp, 12.dp, 16.dp)))

                LazyRow(contentPadding = PaddingValues(horizontal = 2.dp), horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp))) {
                    // This cast runs inside the LazyRow content lambda, so it throws there if
                    // state is not Success.
                    val continueWatchingSeries = (state as SeriesState.Success).continueWatchingSeries
                    // One ContinueWatchingItemContent is built from the whole list and then called
                    // once for each visible item.
                    items(continueWatchingSeries, itemContent = ContinueWatchingItemContent(continueWatchingSeries, onSeriesClick))
                }

                Spacer(modifier = Modifier.height(adaptiveDp(16.dp, 24.dp, 32.dp)))
                // White at 10% alpha draws a thin, faint line against the dark background.
                HorizontalDivider(thickness = 1.dp, color = Color.White.copy(alpha = 0.1f))
                Spacer(modifier = Modifier.height(adaptiveDp(8.dp, 12.dp, 16.dp)))
                Text(stringResource(R.string.all_series), style = MaterialTheme.typography.titleLarge.copy(fontSize = adaptiveSp(16.sp, 20.sp, 24.sp)), fontWeight = FontWeight.Bold, color = goldPrimary)
            }
        }

        Content()
    }
}
