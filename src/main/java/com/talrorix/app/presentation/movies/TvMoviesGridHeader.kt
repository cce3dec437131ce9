/*
 * Lays out the top of the movies grid: a gold title over a row of continue-watching cards, a faint
 * divider, then a gold title for all movies. Clicking a card passes that card's movie to the
 * caller's onMovieClick. Sizes and font sizes come from adaptiveDp and adaptiveSp, each of which
 * picks one of three values.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

// Continue-watching row, followed by the header of the full movie grid.
@Composable
internal fun TvMoviesGridHeader(state: MoviesState, onMovieClick: (VodItem) -> Unit) {
    Column(modifier = Modifier.padding(bottom = adaptiveDp(16.dp, 24.dp, 32.dp))) {
        Text(
            text = stringResource(R.string.continue_watching),
            modifier = Modifier.padding(bottom = adaptiveDp(8.dp, 12.dp, 16.dp)),
            color = goldPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge.copy(fontSize = adaptiveSp(16.sp, 20.sp, 24.sp))
        )
        // The state is cast to MoviesState.Success, so callers must pass only that state; any
        // other state throws here. Each movie gets its own lazy item, and an empty list leaves the
        // row blank under its title.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp))
        ) {
            (state as MoviesState.Success).continueWatchingMovies.forEach { movie ->
                item {
                    // The lambda captures this movie, so a click reports the card's own item.
                    TvContinueWatchingCard(movie, { onMovieClick(movie) })
                }
            }
        }
        Spacer(modifier = Modifier.height(adaptiveDp(16.dp, 24.dp, 32.dp)))
        // White at 0.1 alpha keeps the divider faint. The spacers around it are unequal, 16/24/32
        // above and 8/12/16 below, so the next title sits closer to the line than the row does.
        HorizontalDivider(thickness = 1.dp, color = Color.White.copy(alpha = 0.1f))
        Spacer(modifier = Modifier.height(adaptiveDp(8.dp, 12.dp, 16.dp)))
        Text(
            text = stringResource(R.string.all_movies),
            color = goldPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge.copy(fontSize = adaptiveSp(16.sp, 20.sp, 24.sp))
        )
    }
}
