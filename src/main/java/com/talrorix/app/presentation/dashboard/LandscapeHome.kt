package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.R
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.glassBorder
import com.talrorix.app.presentation.theme.goldGradient
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfacePremium
import com.talrorix.app.presentation.theme.textPrimaryDark
import com.talrorix.app.presentation.theme.textSecondaryDark

/**
 * The TV home menu: ten actions in two rows of five; the first takes focus so the D-pad starts
 * there. Logout clears the saved login before onLogout runs.
 */
@Composable
fun LandscapeHome(
    onLiveTv: () -> Unit,
    onMovies: () -> Unit,
    onSeries: () -> Unit,
    onFavorites: () -> Unit,
    onSettings: () -> Unit,
    onSearch: () -> Unit,
    onDownloads: () -> Unit,
    onEpg: (String?) -> Unit,
    onChannelEditor: () -> Unit,
    onLogout: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    val actions = listOf(
        Triple(R.string.live_tv, Icons.Default.LiveTv, onLiveTv),
        Triple(R.string.movies, Icons.Default.Movie, onMovies),
        Triple(R.string.series, Icons.Default.Tv, onSeries),
        Triple(R.string.favorites, Icons.Default.Favorite, onFavorites),
        Triple(R.string.settings, Icons.Default.Settings, onSettings),
        Triple(R.string.search, Icons.Default.Search, onSearch),
        Triple(R.string.downloads, Icons.Default.Download, onDownloads),
        Triple(R.string.archive, Icons.Default.DateRange, { onEpg(null) }),
        Triple(R.string.channel_editor, Icons.Default.Edit, onChannelEditor),
        Triple(R.string.logout, Icons.AutoMirrored.Filled.Logout, { viewModel.logout(onLogout) })
    )
    val firstFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) { firstFocus.requestFocus() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDeep)
            .padding(adaptiveDp(24.dp, 40.dp, 56.dp)),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            stringResource(R.string.app_name),
            style = MaterialTheme.typography.displaySmall.copy(
                brush = goldGradient,
                fontSize = adaptiveSp(24.sp, 32.sp, 40.sp),
                fontWeight = FontWeight.Black,
                letterSpacing = 6.sp
            )
        )
        Text(stringResource(R.string.ultimate_experience), color = textSecondaryDark, letterSpacing = 3.sp)
        Spacer(Modifier.height(adaptiveDp(16.dp, 24.dp, 32.dp)))
        actions.chunked(5).forEachIndexed { row, items ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(adaptiveDp(8.dp, 12.dp, 16.dp))
            ) {
                items.forEachIndexed { i, (label, icon, onClick) ->
                    HomeTile(
                        stringResource(label),
                        icon,
                        onClick,
                        Modifier.weight(1f).then(if (row == 0 && i == 0) Modifier.focusRequester(firstFocus) else Modifier)
                    )
                }
            }
        }
    }
}

@Composable
private fun HomeTile(label: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier
            .height(adaptiveDp(88.dp, 104.dp, 120.dp))
            .onFocusChanged { focused = it.isFocused }
            .graphicsLayer {
                scaleX = if (focused) 1.05f else 1f
                scaleY = if (focused) 1.05f else 1f
            },
        shape = RoundedCornerShape(20.dp),
        color = if (focused) goldPrimary.copy(alpha = 0.15f) else surfacePremium,
        border = BorderStroke(1.dp, if (focused) goldPrimary else glassBorder)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            Icon(icon, null, tint = if (focused) goldPrimary else textPrimaryDark, modifier = Modifier.size(32.dp))
            Spacer(Modifier.height(8.dp))
            Text(label, color = textPrimaryDark, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Restart entry of [LandscapeHomeRestart]: re-enters [LandscapeHome] with the Composer it is handed.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun recomposeLandscapeHome(
    onLiveTv: () -> Unit,
    onMovies: () -> Unit,
    onSeries: () -> Unit,
    onFavorites: () -> Unit,
    onSettings: () -> Unit,
    onSearch: () -> Unit,
    onDownloads: () -> Unit,
    onEpg: (String?) -> Unit,
    onChannelEditor: () -> Unit,
    onLogout: () -> Unit,
    viewModel: DashboardViewModel,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: Composer,
    force: Int
) {
    val content: @Composable () -> Unit = {
        LandscapeHome(onLiveTv, onMovies, onSeries, onFavorites, onSettings, onSearch, onDownloads, onEpg, onChannelEditor, onLogout, viewModel)
    }
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
