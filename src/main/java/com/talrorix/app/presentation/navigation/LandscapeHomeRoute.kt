/*
 * Maps each callback of the landscape home screen to a navigation call on the held
 * NavHostController. The composable invoke operator builds one lambda per destination and passes
 * them all to LandscapeHome. The EPG callback takes an optional channel id, and the logout
 * callback also clears the back stack.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.presentation.dashboard.LandscapeHome

/**
 * Conteúdo da rota da Landscape Home: liga as callbacks da tela às rotas do grafo de
 * navegação. O logout volta ao login limpando todo o backstack.
 */
class LandscapeHomeRoute(
    private val navController: NavHostController,
) {
    /**
     * Assinatura [AnimatedContentScope.invoke] do conteúdo de [androidx.navigation.NavGraphBuilder.composable].
     * As ações de navegação são memorizadas com [remember] por `navController`.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        // Each of these lambdas pushes a fixed route with no arguments on top of the current back
        // stack.
        val onLiveTv = remember(navController) { { navController.navigate("live_tv") } }
        val onMovies = remember(navController) { { navController.navigate("movies") } }
        val onSeries = remember(navController) { { navController.navigate("series") } }
        val onFavorites = remember(navController) { { navController.navigate("favorites") } }
        val onSettings = remember(navController) { { navController.navigate("settings") } }
        val onSearch = remember(navController) { { navController.navigate("search") } }
        val onDownloads = remember(navController) { { navController.navigate("downloads") } }
        // The optional channel becomes a query argument. For example, "42" yields
        // "epg?channelId=42", while null yields the bare "epg" route.
        val onEpg =
            remember(navController) {
                { channelId: String? ->
                    val route = if (channelId != null) "epg?channelId=$channelId" else "epg"
                    navController.navigate(route)
                }
            }
        val onChannelEditor = remember(navController) { { navController.navigate("channel_editor") } }
        val onLogin =
            remember(navController) {
                {
                    // popUpTo(0) with inclusive removes every back stack entry before login is
                    // pushed, so pressing back on login cannot return to home.
                    navController.navigate("login") { popUpTo(0) { inclusive = true } }
                }
            }

        // The login lambda is wired to the screen's logout action.
        LandscapeHome(
            onLiveTv = onLiveTv,
            onMovies = onMovies,
            onSeries = onSeries,
            onFavorites = onFavorites,
            onSettings = onSettings,
            onSearch = onSearch,
            onDownloads = onDownloads,
            onEpg = onEpg,
            onChannelEditor = onChannelEditor,
            onLogout = onLogin,
        )
    }
}
