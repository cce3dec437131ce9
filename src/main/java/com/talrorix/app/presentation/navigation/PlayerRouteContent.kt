package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.presentation.player.PlayerViewModel
import com.talrorix.app.presentation.player.TalroRix

/**
 * Reads the route arguments, asks the shared PlayerViewModel to load the stream whenever those
 * arguments change, and shows the player screen with a fullscreen flag kept locally.
 */
@Composable
fun AnimatedContentScope.PlayerRouteContent(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // A missing streamId falls back to "0", and any non-numeric text also becomes 0 when it is
    // parsed below.
    val streamIdStr = backStackEntry.arguments?.getString("streamId") ?: "0"
    val type = backStackEntry.arguments?.getString("type") ?: "live"
    val extension = backStackEntry.arguments?.getString("extension")
    val name = backStackEntry.arguments?.getString("name") ?: "Playing..."
    val icon = backStackEntry.arguments?.getString("icon")
    val startTime = backStackEntry.arguments?.getString("startTime")
    // Bundle.getInt gives 0 for an absent key, so takeIf turns both a missing and a non-positive
    // duration into null.
    val duration = backStackEntry.arguments?.getInt("duration")?.takeIf { it > 0 }

    val playerViewModel: PlayerViewModel = hiltViewModel()
    // Starts in fullscreen; remember keeps the flag across recompositions, and the player's toggle
    // callback flips it.
    var isFullscreen by remember { mutableStateOf(true) }

    // Keyed on every argument, so loadStream runs again only when one of them changes, not on each
    // recomposition.
    LaunchedEffect(streamIdStr, type, extension, name, icon, startTime, duration) {
        val credentials = playerViewModel.getCredentials()
        val streamId = streamIdStr.toIntOrNull() ?: 0
        
        // For every type other than "download", null credentials mean no stream is loaded at all.
        if (type == "download") {
            // Downloads are loaded without the stored account credentials.
            playerViewModel.loadStream(
                streamId = streamId,
                name = name,
                icon = icon,
                credentials = UserCredentials("", "", ""), // Dummy credentials
                type = type,
                extension = extension,
                startTime = startTime,
                duration = duration
            )
        } else if (credentials != null) {
            playerViewModel.loadStream(
                streamId = streamId,
                name = name,
                icon = icon,
                credentials = credentials,
                type = type,
                extension = extension,
                startTime = startTime,
                duration = duration
            )
        }
    }

    // Receives the same view model instance the effect loads into, so the player shows that
    // stream.
    TalroRix(
        modifier = Modifier.fillMaxSize(),
        onNavigateBack = { navController.popBackStack() },
        onNavigateToDashboard = {
            navController.navigate("dashboard") {
                // Popping up to and including "dashboard" clears the player and any older
                // dashboard entry, leaving a single new dashboard.
                popUpTo("dashboard") { inclusive = true }
            }
        },
        viewModel = playerViewModel,
        isFullscreen = isFullscreen,
        onToggleFullscreen = { isFullscreen = !isFullscreen }
    )
}
