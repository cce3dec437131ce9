/*
 * Shows the login screen as a navigation destination and turns its three callbacks into route
 * changes on the held controller. A successful login goes to the dashboard, and the other two
 * callbacks open the playlists or privacy policy routes.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Navigation destination content for the login screen.
 */
internal class LoginComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    com.talrorix.app.presentation.login.LoginScreen(
        onLoginSuccess = {
            navController.navigate("dashboard") {
                // Removing the login entry itself, inclusive, means pressing back on the dashboard
                // does not return to the login screen.
                popUpTo("login") { inclusive = true }
            }
        },
        onNavigateToPlaylists = {
            navController.navigate("my_playlists")
        },
        onNavigateToPrivacy = {
            navController.navigate("privacy_policy")
        }
    )
}
}
