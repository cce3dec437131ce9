/*
 * Draws the search screen: a text field tied to the view model's query, a progress bar while a
 * search runs, and one scrolling list with sections for live channels, movies and series taken
 * from the view model's current result. The screen reads state from the view model and sends edits
 * back only through onSearchQueryChange. Taps on any result go to the caller's callbacks, so
 * navigation is left to the caller. Movies and series are split into rows of two posters, and an
 * empty state appears only under the conditions given at that branch. restartSearchScreen calls
 * SearchScreen again with a Composer it is handed.
 */
package com.talrorix.app.presentation.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfacePremium

/**
 * Reads searchQuery, isSearching and searchResult from the view model on each recomposition. By
 * default the view model comes from hiltViewModel(), which scopes it to the nearest
 * ViewModelStoreOwner, so callers can pass their own instance instead.
 */
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onChannelClick: (LiveChannel) -> Unit,
    onMovieClick: (VodItem) -> Unit,
    onSeriesClick: (VodItem) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // The background fills the whole screen, while statusBarsPadding keeps the search bar below
    // the system status bar.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        // Search bar
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // onBack goes straight to the button, so the screen never closes itself.
            IconButton(onClick = onBack) {
                Icon(Icons.Default.ArrowBack, "Back", tint = Color.White)
            }
            // The field is controlled. It always shows viewModel.searchQuery, so typed text
            // appears only once onSearchQueryChange updates that value.
            TextField(
                value = viewModel.searchQuery,
                onValueChange = viewModel::onSearchQueryChange,
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                placeholder = { Text("ابحث عن قناة، فيلم، مسلسل...", color = Color.White.copy(0.5f)) },
                leadingIcon = { Icon(Icons.Default.Search, null, tint = Color.White.copy(0.5f)) },
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White, unfocusedTextColor = Color.White,
                    focusedContainerColor = surfacePremium, unfocusedContainerColor = surfacePremium,
                    cursorColor = goldPrimary,
                    focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent
                ),
                shape = RoundedCornerShape(12.dp),
                singleLine = true
            )
        }

        // No progress value is passed, so the bar is indeterminate. The list below keeps drawing
        // whatever searchResult holds while it shows.
        if (viewModel.isSearching) {
            // A transparent track leaves only the moving gold indicator visible.
            LinearProgressIndicator(Modifier.fillMaxWidth(), color = goldPrimary, trackColor = Color.Transparent)
        }

        // spacedBy puts 16dp between every lazy item, including section headers and poster rows.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Live channels
            if (viewModel.searchResult.liveChannels.isNotEmpty()) {
                // The header is its own lazy item, so the 16dp spacing also separates it from the
                // first result.
                item {
                    SectionHeader("قنوات حية")
                }
                // Each channel becomes one list item that is clickable as a whole. The subtitle is
                // the same fixed text for every channel.
                items(viewModel.searchResult.liveChannels) { channel ->
                    ListItem(
                        headlineContent = { Text(channel.name, color = Color.White) },
                        supportingContent = { Text("البث المباشر", color = Color.White.copy(0.6f)) },
                        leadingContent = {
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .background(surfacePremium, RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                // Every channel shows a generic TV icon in a 48dp rounded box, not
                                // a per-channel image.
                                Icon(Icons.Default.Tv, null, tint = Color.White.copy(0.5f))
                            }
                        },
                        modifier = Modifier.clickable { onChannelClick(channel) }
                    )
                }
            }

            // Movies
            if (viewModel.searchResult.movies.isNotEmpty()) {
                item {
                    SectionHeader("أفلام")
                }
                // chunked(2) groups movies into rows, so five movies become
                // [[m1,m2],[m3,m4],[m5]], which is three lazy items.
                val chunkedMovies = viewModel.searchResult.movies.chunked(2)
                items(chunkedMovies) { rowItems ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Each poster gets weight 1f, and aspectRatio(2/3) derives its height from
                        // that width. Because clip comes before background and clickable, the
                        // rounded corners apply to both. The surface-colored background fills the
                        // box until Coil finishes loading streamIcon.
                        rowItems.forEach { movie ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(movie.streamIcon)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = movie.name,
                                modifier = Modifier.weight(1f).aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.surface).clickable { onMovieClick(movie) },
                                contentScale = ContentScale.Crop
                            )
                        }
                        // A short last row gets a weighted Spacer for the missing half. With five
                        // movies, m5 therefore stays half width instead of stretching across the
                        // row.
                        if (rowItems.size < 2) Spacer(Modifier.weight(1f))
                    }
                }
            }

            // Series
            if (viewModel.searchResult.series.isNotEmpty()) {
                item {
                    SectionHeader("مسلسلات")
                }
                // Series use the same two-per-row layout as movies, so seven series give four
                // rows, the last with one poster.
                val chunkedSeries = viewModel.searchResult.series.chunked(2)
                items(chunkedSeries) { rowItems ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Builds the same cropped 2:3 poster as the movie rows, but a tap goes to
                        // onSeriesClick.
                        rowItems.forEach { series ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(series.streamIcon)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = series.name,
                                modifier = Modifier.weight(1f).aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.surface).clickable { onSeriesClick(series) },
                                contentScale = ContentScale.Crop
                            )
                        }
                        // Keeps a lone last series poster at half width, just as for movies.
                        if (rowItems.size < 2) Spacer(Modifier.weight(1f))
                    }
                }
            }

            // Empty state
            if (viewModel.searchQuery.trim().length >= 2 &&
                viewModel.searchResult.liveChannels.isEmpty() &&
                viewModel.searchResult.movies.isEmpty() &&
                viewModel.searchResult.series.isEmpty() &&
                !viewModel.isSearching
            ) {
                // Appears only when the trimmed query has two or more characters (the view model's
                // rule), every result list is empty and no search is running. This keeps "no
                // results" hidden for shorter queries and while results are still loading.
                item {
                    // The 50dp padding sets the empty-state block well apart from the search bar
                    // and screen edges.
                    Box(Modifier.fillMaxWidth().padding(50.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The large dimmed icon and the text below it are centered by the
                            // enclosing Column and Box.
                            Icon(Icons.Default.SearchOff, null, tint = Color.White.copy(0.3f), modifier = Modifier.size(64.dp))
                            Text("لا توجد نتائج", color = Color.White.copy(0.5f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared by all three sections. Its 8dp vertical padding adds to the list's 16dp item spacing.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(title, style = MaterialTheme.typography.titleLarge, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 8.dp))
}

/**
 * Restart entry of [SearchScreenRestart]: re-enters [SearchScreen] with the Composer it is handed.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun restartSearchScreen(
    onBack: Function0<*>,
    onChannelClick: Function1<*, *>,
    onMovieClick: Function1<*, *>,
    onSeriesClick: Function1<*, *>,
    viewModel: SearchViewModel,
    changed: Int,
    defaults: Int,
    composer: Composer,
    force: Int
) {
    // Wraps the SearchScreen call in a composable lambda, casting each callback back to its typed
    // form. It then invokes that lambda as a (Composer, Int) function with the given composer and
    // changed with its lowest bit set.
    val content: @Composable () -> Unit = {
        SearchScreen(onBack as () -> Unit, onChannelClick as (LiveChannel) -> Unit, onMovieClick as (VodItem) -> Unit, onSeriesClick as (VodItem) -> Unit, viewModel)
    }
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
