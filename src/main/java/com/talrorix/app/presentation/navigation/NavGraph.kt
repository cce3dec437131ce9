/*
 * Builds the app's navigation graph: a NavHost that maps route strings to screens and starts at
 * "splash" unless the caller passes another start route. Each screen gets the shared
 * NavHostController and moves on by route string, so the strings callers build must match the
 * patterns declared here. Forward and back navigation use mirrored 500 ms fade-and-scale
 * animations. Splash removes itself from the back stack, while the details, EPG and player routes
 * carry path and query arguments.
 */
package com.talrorix.app.presentation.navigation

import android.util.Log
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.talrorix.app.presentation.theme.DeviceType
import com.talrorix.app.presentation.theme.deviceType

@Composable
fun AppNavGraph(
    navController: NavHostController,
    startDestination: String = "splash"
) {
    // Forward moves grow the new screen from 0.95 and shrink the old one to 0.95. Back moves run
    // the other way: the revealed screen settles from 1.05 and the leaving one swells to 1.05.
    // This gives the two directions a different feel.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { 
            fadeIn(tween(500)) + scaleIn(tween(500), initialScale = 0.95f) 
        },
        exitTransition = { 
            fadeOut(tween(500)) + scaleOut(tween(500), targetScale = 0.95f) 
        },
        popEnterTransition = { 
            fadeIn(tween(500)) + scaleIn(tween(500), initialScale = 1.05f) 
        },
        popExitTransition = { 
            fadeOut(tween(500)) + scaleOut(tween(500), targetScale = 1.05f) 
        }
    ) {
        
        composable("splash") {
            com.talrorix.app.presentation.splash.SplashScreen(
                onNavigateToLogin = {
                    navController.navigate("login") {
                        // popUpTo with inclusive = true also pops "splash" itself, so pressing
                        // back on login leaves the graph instead of reshowing the splash.
                        popUpTo("splash") { inclusive = true }
                    }
                },
                onNavigateToDashboard = {
                    navController.navigate("dashboard") {
                        popUpTo("splash") { inclusive = true }
                    }
                }
            )
        }
        
        composable("login") {
            // The factory result is called with this destination's animated scope (`this`) and its
            // back stack entry, the same pattern most routes below follow.
            LoginComposable(navController)(this, it)
        }
        
        composable("dashboard") {
            Log.d("AppNavGraph", "Navigating to DashboardScreen")
            // TV gets the landscape home menu; other devices the phone dashboard.
            if (deviceType == DeviceType.TV) {
                // deviceType is read when this destination composes, so the choice between the TV
                // and phone layouts happens per visit, not once for the whole graph.
                with(LandscapeHomeRoute(navController)) { invoke(it) }
            } else {
                com.talrorix.app.presentation.dashboard.DashboardScreen(navController)
            }
        }

        composable("downloads") {
            DownloadsRouteContent(navController, it)
        }
        
        composable("live_tv") {
            Log.d("AppNavGraph", "Navigating to LiveTvScreen")
            TvDashboardDestination(navController, this, it)
        }
        
        composable("movies") {
            Log.d("AppNavGraph", "Navigating to MoviesScreen")
            TvMoviesDestination(navController, this, it)
        }
        
        composable("series") {
            Log.d("AppNavGraph", "Navigating to SeriesScreen")
            with(TvSeriesComposable(navController)) { Content(it) }
        }
        
        // Both segments are required path parts, and "id" is declared IntType, so callers must put
        // an integer in the second segment, for example "details/movie/42".
        composable(
            route = "details/{type}/{id}",
            arguments = listOf(
                navArgument("type") { type = NavType.StringType },
                navArgument("id") { type = NavType.IntType }
            )
        ) { backStackEntry ->
            val type = backStackEntry.arguments?.getString("type") ?: ""
            // If the arguments bundle is missing, the log shows type "" and id 0.
            val id = backStackEntry.arguments?.getInt("id") ?: 0
            // The parsed type and id are used only for this log line; the screen receives the
            // whole back stack entry.
            Log.d("AppNavGraph", "Navigating to DetailsScreen: type=$type, id=$id")
            NavGraphDetailsScreen(navController)(this, backStackEntry)
        }
        
        composable("settings") {
            Log.d("AppNavGraph", "Navigating to SettingsScreen")
            NavGraphSettingsScreen(navController)(this, it)
        }
        
        composable("privacy_policy") {
            Log.d("AppNavGraph", "Navigating to PrivacyPolicyScreen")
            NavGraphPrivacyScreen(navController)(this, it)
        }
        
        composable("my_playlists") {
            Log.d("AppNavGraph", "Navigating to MyPlaylistsScreen")
            NavGraphPlaylistsScreen(navController)(this, it)
        }
        
        composable("search") {
            Log.d("AppNavGraph", "Navigating to SearchScreen")
            NavGraphSearchScreen(navController)(this, it)
        }
        
        composable("favorites") {
            Log.d("AppNavGraph", "Navigating to FavoritesScreen")
            TvFavoritesDestination(navController)(this, it)
        }
        
        // channelId is an optional query argument, so a bare "epg" matches with channelId null,
        // and "epg?channelId=7" supplies the string "7".
        composable(
            route = "epg?channelId={channelId}",
            arguments = listOf(navArgument("channelId") { type = NavType.StringType; nullable = true; defaultValue = null })
        ) {
            Log.d("AppNavGraph", "Navigating to EpgScreen")
            TvArchiveComposable(navController)(this, it)
        }

        composable("channel_editor") {
            Log.d("AppNavGraph", "Navigating to ChannelEditorScreen")
            ChannelEditorComposable(navController)(this, it)
        }

        // streamId and type are required path segments, and the rest are optional query arguments.
        // For "player/123/live", extension, name, icon and startTime are null and duration falls
        // back to 0. Values that contain '/', '?' or '&' must be URL-encoded by the caller or the
        // route will not parse as intended.
        composable(
            route = "player/{streamId}/{type}?extension={extension}&name={name}&icon={icon}&startTime={startTime}&duration={duration}",
            arguments = listOf(
                navArgument("streamId") { type = NavType.StringType },
                navArgument("type") { type = NavType.StringType },
                navArgument("extension") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("name") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("icon") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("startTime") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("duration") { type = NavType.IntType; defaultValue = 0 }
            )
        ) {
            Log.d("AppNavGraph", "Navigating to PlayerScreen")
            // The player content reads its arguments from the back stack entry passed here rather
            // than from values parsed in this block.
            PlayerRouteContent(navController, it)
        }
    }
}
