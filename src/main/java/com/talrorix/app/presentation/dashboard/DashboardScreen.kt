/*
 * Builds the phone and tablet dashboard by wiring shared state into the drawer, the top bar, the
 * main content and the dialogs. DashboardScreen keeps the screen-local flags for the drawer,
 * fullscreen and the language dialog, and passes them with DashboardViewModel and PlayerViewModel
 * to DashboardTopBar and DashboardMainContentLayout. Channel taps go to both view models, so the
 * list's selection and the player stay in step. Items to play, details, search and downloads leave
 * through navController routes. Account info is a view-model flag, so the drawer item and the
 * top-bar button open the same dialog.
 */
package com.talrorix.app.presentation.dashboard

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.talrorix.app.R
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.player.PlayerViewModel
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.drawerBackground
import com.talrorix.app.presentation.theme.goldGradient
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfacePremium
import com.talrorix.app.util.LocaleHelper
import kotlinx.coroutines.launch

/**
 * Language codes paired with their display-name resources. The dialog lists them in this order and
 * stores the code of the one picked.
 */
private val LANGUAGES = listOf(
    "en" to R.string.lang_en, "ar" to R.string.lang_ar, "de" to R.string.lang_de, "es" to R.string.lang_es,
    "fr" to R.string.lang_fr, "it" to R.string.lang_it, "ja" to R.string.lang_ja, "nl" to R.string.lang_nl,
    "pt" to R.string.lang_pt, "ru" to R.string.lang_ru, "tr" to R.string.lang_tr, "zh" to R.string.lang_zh
)

/**
 * Each entry is a label resource, an icon and a navigation route. The route string is passed as it
 * is, so the archive entry opens the "epg" destination.
 */
private val DRAWER_ROUTES = listOf(
    Triple(R.string.movies, Icons.Default.Movie, "movies"),
    Triple(R.string.series, Icons.Default.VideoLibrary, "series"),
    Triple(R.string.favorites, Icons.Default.Favorite, "favorites"),
    Triple(R.string.archive, Icons.Default.History, "epg"),
    Triple(R.string.channel_editor, Icons.Default.Edit, "channel_editor"),
    Triple(R.string.settings, Icons.Default.Settings, "settings")
)

/**
 * The dashboard on phones and tablets: top bar, drawer, the live player with the channel list,
 * and the language and account dialogs.
 */
@Composable
fun DashboardScreen(
    navController: NavHostController,
    viewModel: DashboardViewModel = hiltViewModel(),
    playerViewModel: PlayerViewModel = hiltViewModel()
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Read from LocalConfiguration, so a rotation recomposes the screen with the new value, and
    // DashboardTopBar hides itself in landscape.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Not saved anywhere, so fullscreen starts false each time this screen enters composition. The
    // top bar, the layouts and BackHandler all read this one state.
    val isFullscreen = remember { mutableStateOf(false) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    val firstItemFocusRequester = remember { FocusRequester() }
    // The navigation runs when viewModel.logout invokes the callback. popUpTo(0) with inclusive
    // clears the back stack first, so back cannot return to the dashboard afterwards.
    val logout = { viewModel.logout { navController.navigate("login") { popUpTo(0) { inclusive = true } } } }
    // Enabled only while fullscreen, so the first back press leaves fullscreen and later presses
    // go to the normal back handling.
    BackHandler(isFullscreen.value) { isFullscreen.value = false }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = drawerBackground) {
                // The close is launched as a coroutine while navigate runs right away, so
                // navigation does not wait for closeDrawer to finish. Every item passes selected =
                // false, so none is highlighted.
                DRAWER_ROUTES.forEach { (label, icon, route) ->
                    NavigationDrawerItem(
                        label = { Text(stringResource(label)) },
                        icon = { Icon(icon, null) },
                        selected = false,
                        onClick = { scope.launch { closeDrawer(drawerState) }; navController.navigate(route) }
                    )
                }
                // This item only sets the view-model flag that the dialog below reads, the same
                // flag the top bar's account button sets.
                NavigationDrawerItem(
                    label = { Text(stringResource(R.string.account_info)) },
                    icon = { Icon(Icons.Default.AccountCircle, null) },
                    selected = false,
                    onClick = { scope.launch { closeDrawer(drawerState) }; viewModel.showAccountInfo = true }
                )
                NavigationDrawerItem(
                    label = { Text(stringResource(R.string.logout)) },
                    icon = { Icon(Icons.AutoMirrored.Filled.Logout, null) },
                    selected = false,
                    onClick = { scope.launch { closeDrawer(drawerState) }; logout() }
                )
            }
        }
    ) {
        // DashboardTopBar and DashboardMainContentLayout are built with their inputs and then
        // invoked in place, the content receiving the Scaffold padding. In the player route, name
        // and icon go through Uri.encode because characters such as '&', '?' or '/' would split
        // the route: "A&B" becomes "A%26B". streamId, streamType and containerExtension are
        // inserted raw.
        Scaffold(
            containerColor = backgroundDeep,
            topBar = {
                DashboardTopBar(
                    isLandscape, isFullscreen, scope, drawerState, viewModel,
                    { navController.navigate("search") }, { navController.navigate("downloads") }, showLanguageDialog
                )()
            }
        ) { padding ->
            DashboardMainContentLayout(
                isFullscreen, viewModel, isLandscape, playerViewModel, firstItemFocusRequester,
                { type, id -> navController.navigate("details/$type/$id") },
                { item ->
                    navController.navigate(
                        "player/${item.streamId}/${item.streamType}?extension=${item.containerExtension}" +
                            "&name=${Uri.encode(item.name)}&icon=${Uri.encode(item.streamIcon)}"
                    )
                }
            )(padding)
        }
    }

    // Picking a language does not call onDismiss, because the recreated activity replaces the
    // screen. Only the close button and an outside dismissal clear the flag.
    if (showLanguageDialog.value) LanguageDialog { showLanguageDialog.value = false }
    // userInfo is null whenever state is not Success, so AccountInfoContent receives no data then.
    // Logout from the dialog clears the flag before calling logout.
    if (viewModel.showAccountInfo) {
        Dialog(onDismissRequest = { viewModel.showAccountInfo = false }) {
            Surface(shape = RoundedCornerShape(20.dp), color = surfacePremium) {
                AccountInfoContent(
                    userInfo = (viewModel.state as? DashboardState.Success)?.userInfo,
                    onLogout = { viewModel.showAccountInfo = false; logout() },
                    onDismiss = { viewModel.showAccountInfo = false }
                )
            }
        }
    }
    DashboardActivationOverlay(viewModel)
}

/**
 * A stateless bar: each icon only calls its callback, and the transparent container lets the
 * Scaffold's backgroundDeep show through. The icons appear in the order language, refresh, search,
 * downloads, account, which differs from the parameter order. DashboardTopBar passes the callbacks
 * by position in the parameter order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PremiumTopBar(
    onMenuClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onSearchClick: () -> Unit,
    onAccountClick: () -> Unit,
    onDownloadsClick: () -> Unit
) {
    TopAppBar(
        title = { Text(stringResource(R.string.app_name), style = TextStyle(brush = goldGradient), fontWeight = FontWeight.Bold) },
        navigationIcon = { IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, stringResource(R.string.menu), tint = goldPrimary) } },
        actions = {
            IconButton(onClick = onLanguageClick) { Icon(Icons.Default.Language, stringResource(R.string.language), tint = goldPrimary) }
            IconButton(onClick = onRefreshClick) { Icon(Icons.Default.Refresh, stringResource(R.string.refresh), tint = goldPrimary) }
            IconButton(onClick = onSearchClick) { Icon(Icons.Default.Search, stringResource(R.string.search), tint = goldPrimary) }
            IconButton(onClick = onDownloadsClick) { Icon(Icons.Default.Download, stringResource(R.string.downloads), tint = goldPrimary) }
            IconButton(onClick = onAccountClick) { Icon(Icons.Default.AccountCircle, stringResource(R.string.account_info), tint = goldPrimary) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}

/** Player on top, then categories, continue watching and the channels. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PortraitLayout(
    state: DashboardState.Success,
    viewModel: DashboardViewModel,
    playerViewModel: PlayerViewModel,
    isFullscreen: Boolean,
    firstItemFocusRequester: FocusRequester,
    onNavigateToDetails: (String, Int) -> Unit,
    onPlayItem: (VodItem) -> Unit,
    onFullscreenChange: (Boolean) -> Unit
) {
    // In portrait, isFullscreen leaves this column as it is and only switches the player's icon
    // here; DashboardTopBar hides itself on the same flag.
    Column(Modifier.fillMaxSize()) {
        // The player is 16:9 of the full width, so a 360.dp wide screen gives a player 202.5.dp
        // tall.
        PhonePlayer(playerViewModel, isFullscreen, onFullscreenChange, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        CategoryRow(state.categories, state.selectedCategoryId, firstItemFocusRequester, viewModel::selectCategory)
        // When there is nothing to resume, the row is left out entirely and takes no height.
        if (state.continueWatching.isNotEmpty()) {
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.continueWatching) { item ->
                    AssistChip(
                        onClick = { onPlayItem(item) },
                        label = { Text(item.name, maxLines = 1) },
                        leadingIcon = { Icon(Icons.Default.PlayArrow, stringResource(R.string.resume), tint = goldPrimary) }
                    )
                }
            }
        }
        // weight(1f) gives the list whatever height remains after the player and the rows above
        // it.
        PhoneChannelList(state, viewModel, playerViewModel, Modifier.weight(1f))
    }
}

/** Player beside the categories and channels; fullscreen gives the player the whole screen. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun LandscapeLayout(
    state: DashboardState.Success,
    viewModel: DashboardViewModel,
    playerViewModel: PlayerViewModel,
    isFullscreen: Boolean,
    firstItemFocusRequester: FocusRequester,
    onNavigateToDetails: (String, Int) -> Unit,
    onPlayItem: (VodItem) -> Unit,
    onFullscreenChange: (Boolean) -> Unit
) {
    Row(Modifier.fillMaxSize()) {
        // weight(1f) gives the player all the width the 320.dp side column leaves, and the whole
        // width once fullscreen removes that column.
        PhonePlayer(playerViewModel, isFullscreen, onFullscreenChange, Modifier.weight(1f).fillMaxHeight())
        if (!isFullscreen) {
            Column(Modifier.width(320.dp).fillMaxHeight()) {
                CategoryRow(state.categories, state.selectedCategoryId, firstItemFocusRequester, viewModel::selectCategory)
                PhoneChannelList(state, viewModel, playerViewModel, Modifier.weight(1f))
            }
        }
    }
}

/**
 * Overlays the toggle at the bottom end of the player. The toggle asks the caller to flip the flag
 * and keeps no state itself.
 */
@Composable
private fun PhonePlayer(playerViewModel: PlayerViewModel, isFullscreen: Boolean, onFullscreenChange: (Boolean) -> Unit, modifier: Modifier) {
    Box(modifier) {
        ChannelPlayer(playerViewModel, Modifier.fillMaxSize())
        IconButton(onClick = { onFullscreenChange(!isFullscreen) }, modifier = Modifier.align(Alignment.BottomEnd)) {
            Icon(if (isFullscreen) Icons.Default.FullscreenExit else Icons.Default.Fullscreen, "Fullscreen", tint = Color.White)
        }
    }
}

@Composable
private fun PhoneChannelList(state: DashboardState.Success, viewModel: DashboardViewModel, playerViewModel: PlayerViewModel, modifier: Modifier) {
    // Restarts whenever the selected category changes, cancelling any prefetch still running. A
    // new channel list under the same category does not restart it.
    LaunchedEffect(state.selectedCategoryId) {
        viewModel.prefetchEpgForVisibleChannels(channelsInCategory(state.channels, state.selectedCategoryId))
    }
    // A tap updates the dashboard's selection first and then starts playback in the player view
    // model.
    TvChannelList(
        state.channels, state.selectedCategoryId, viewModel.selectedChannel, viewModel.favoriteIds,
        { viewModel.selectChannel(it); playerViewModel.playChannel(it) }, viewModel::toggleFavorite,
        modifier.padding(horizontal = 8.dp), viewModel.epgMap
    )
}

/** Saves the picked language and recreates the activity, which applies it (LocaleHelper). */
@Composable
private fun LanguageDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) } },
        title = { Text(stringResource(R.string.select_language)) },
        text = {
            LazyColumn {
                items(LANGUAGES) { (code, label) ->
                    Text(
                        stringResource(label),
                        Modifier.fillMaxWidth().clickable {
                            // commit() writes synchronously, so the code is stored before
                            // recreate() rebuilds the activity. If the context is not an Activity,
                            // the choice is still saved but nothing restarts.
                            context.getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putString("app_language", code).commit()
                            (context as? Activity)?.recreate()
                        }.padding(vertical = 12.dp)
                    )
                }
            }
        }
    )
}
