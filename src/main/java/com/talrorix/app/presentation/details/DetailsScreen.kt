/*
 * Shows one movie or series, loading it once for each type and id pair and rendering according to
 * viewModel.state: a loader, an error with retry, a movie view, or a series view. DetailsLayout
 * draws the shared poster, title, metadata line, plot and favourite toggle. Each branch adds its
 * own buttons through actions and extra column content through content. Movies get Play or Resume
 * plus a download or delete button. Series get season chips and an episode list with per-episode
 * play and download. The back button is drawn last in the Box, so it sits above every state.
 */
package com.talrorix.app.presentation.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.talrorix.app.R
import com.talrorix.app.domain.models.Episode
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.PremiumLoadingScreen
import com.talrorix.app.presentation.dashboard.ErrorView
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfacePremium
import com.talrorix.app.presentation.theme.textSecondaryDark
import com.talrorix.app.utils.formatDuration

/**
 * Details of a movie (type "movie") or a series (type "series") with play, favourite and download.
 */
@Composable
fun DetailsScreen(
    type: String,
    id: Int,
    onBack: () -> Unit,
    onMoviePlay: (VodItem) -> Unit,
    onEpisodePlay: (VodItem, Episode) -> Unit,
    viewModel: DetailsViewModel = hiltViewModel()
) {
    // Any type other than "series" is loaded as a movie. The same lambda serves both the first
    // load and the error view's retry.
    val load = { if (type == "series") viewModel.loadSeries(id) else viewModel.loadMovie(id) }
    // The effect is keyed on type and id, so a new pair triggers a fresh load, while
    // recompositions with the same pair do not.
    LaunchedEffect(type, id) { load() }
    Box(Modifier.fillMaxSize().background(backgroundDeep)) {
        when (val s = viewModel.state) {
            is DetailsState.Loading -> PremiumLoadingScreen(stringResource(R.string.loading_details))
            is DetailsState.Error -> ErrorView(s.message) { load() }
            is DetailsState.MovieSuccess -> {
                // A saved position turns Play into Resume; the player starts from it.
                val resumeAt by produceState(0L, id) { value = viewModel.repository.getPosition(id, "movie").first ?: 0L }
                // A null downloadItem means there is no download for this movie, so the Download
                // button appears. Otherwise Delete is shown in its place.
                val download = viewModel.downloadItem
                DetailsLayout(s.movie, viewModel.isFavorite, { viewModel.toggleFavorite(id, "movie") }, actions = {
                    Button(onClick = { onMoviePlay(s.movie) }, colors = ButtonDefaults.buttonColors(containerColor = goldPrimary, contentColor = Color.Black)) {
                        Icon(Icons.Default.PlayArrow, null)
                        // resumeAt starts at 0 until produceState's coroutine reads the saved
                        // position, a null position counting as 0. The button can therefore first
                        // show Watch now and then switch to the resume text followed by the
                        // formatted position once a positive value arrives.
                        Text(if (resumeAt > 0) "${stringResource(R.string.resume)} ${resumeAt.formatDuration()}" else stringResource(R.string.watch_now))
                    }
                    if (download == null) {
                        IconButton(onClick = { viewModel.startDownload(s.movie) }) { Icon(Icons.Default.Download, "Download", tint = Color.White) }
                    } else {
                        IconButton(onClick = { viewModel.deleteDownload() }) { Icon(Icons.Default.Delete, "Delete download", tint = Color.White) }
                    }
                })
            }
            is DetailsState.SeriesSuccess -> {
                // The series' info object is the VodItem shown in the layout, and it is also what
                // the play and download callbacks receive along with the episode.
                val series = s.series.info
                // Keying remember on s resets the chosen season to the first one whenever a new
                // success state arrives, for example after a reload.
                var seasonIndex by remember(s) { mutableIntStateOf(0) }
                // getOrNull turns an empty seasons list into a null season. The episode list below
                // then renders empty instead of failing on index 0.
                val season = s.series.seasons.getOrNull(seasonIndex)
                // The empty actions lambda leaves series with only the favourite button. The
                // trailing lambda is the ColumnScope content placed under the plot.
                DetailsLayout(series, viewModel.isFavorite, { viewModel.toggleFavorite(id, "series") }, {}) {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Chips are built by index. The index only tracks the selection, and the
                        // visible text uses the season's own seasonNumber, so season numbers need
                        // not start at 1.
                        items(s.series.seasons.size) { i ->
                            FilterChip(
                                selected = i == seasonIndex,
                                onClick = { seasonIndex = i },
                                label = { Text("${stringResource(R.string.season_x)} ${s.series.seasons[i].seasonNumber}") }
                            )
                        }
                    }
                    // weight(1f) gives the episode list all the column height left after the
                    // header rows, so it scrolls within that space.
                    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Episodes are keyed by id. LazyColumn keys must be unique within the
                        // list, so two episodes with the same id in a season would fail.
                        items(season?.episodes.orEmpty(), key = { it.id }) { episode ->
                            val downloaded = episode.id.toIntOrNull()?.let { viewModel.episodeDownloads[it] } != null
                            Row(
                                Modifier.clip(RoundedCornerShape(8.dp)).background(surfacePremium).padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text("${episode.episodeNum}. ${episode.title}", color = Color.White, modifier = Modifier.weight(1f))
                                IconButton(onClick = { onEpisodePlay(series, episode) }) { Icon(Icons.Default.PlayArrow, episode.title, tint = goldPrimary) }
                                // An episode counts as downloaded only if its id parses as an Int
                                // and that Int has an entry in episodeDownloads. A non-numeric id
                                // always reads as not downloaded. Once downloaded, the button is
                                // disabled and shows the done icon.
                                IconButton(onClick = { viewModel.downloadEpisode(series, episode) }, enabled = !downloaded) {
                                    Icon(if (downloaded) Icons.Default.DownloadDone else Icons.Default.Download, stringResource(R.string.download_episode), tint = Color.White)
                                }
                            }
                        }
                    }
                }
            }
        }
        // The back button is placed after the when in the same Box, so it draws on top at the
        // top-left in every state, including loading and error.
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = Color.White)
        }
    }
}

@Composable
private fun DetailsLayout(
    item: VodItem,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    actions: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // The 48dp top padding keeps the poster and title clear of the back button that is overlaid at
    // the top-left.
    Row(Modifier.fillMaxSize().padding(start = 24.dp, top = 48.dp, end = 24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // The poster is 216dp wide at aspect ratio 0.68, which makes it about 318dp tall (216 /
        // 0.68). Crop fills that box and trims the excess.
        AsyncImage(
            model = item.streamIcon,
            contentDescription = item.name,
            modifier = Modifier.width(216.dp).aspectRatio(0.68f).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(item.name, color = goldPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            // Null parts are dropped. A rating is shown only if it is non-empty and not "0", with
            // a star prefix. The release date contributes its first four characters. For example,
            // rating "7.5", releaseDate "2019-05-01" and genre null give "★ 7.5  ·  2019".
            val meta = listOfNotNull(item.rating?.takeIf { it.isNotEmpty() && it != "0" }?.let { "★ $it" }, item.releaseDate?.take(4), item.genre)
            if (meta.isNotEmpty()) Text(meta.joinToString("  ·  "), color = textSecondaryDark)
            // A null or blank plot falls back to the no_description string. Long plots are cut at
            // five lines.
            Text(item.plot?.takeIf { it.isNotBlank() } ?: stringResource(R.string.no_description), color = Color.White, maxLines = 5)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                IconButton(onClick = onToggleFavorite) {
                    Icon(if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder, stringResource(R.string.favorites), tint = goldPrimary)
                }
                // Caller-supplied actions sit in the same row, right after the favourite toggle.
                actions()
            }
            // content runs inside this Column, so ColumnScope modifiers such as weight that it
            // uses apply to this column.
            content()
        }
    }
}
