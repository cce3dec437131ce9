/*
 * Turns the playlists screen's three callbacks into moves on the shared NavHostController. Back
 * pops one entry, a successful connection replaces the whole stack with the dashboard, and adding
 * an account returns to login. Each callback is remembered with navController as the key, so it is
 * rebuilt only when the controller changes.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.talrorix.app.presentation.playlists.MyPlaylistsScreen

internal class NavGraphPlaylistsScreen (
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MyPlaylistsScreen(
                        onBack = remember(navController) {
                            {
                                navController.popBackStack()
                            }
                        },
                        onConnectSuccess = remember(navController) {
                            {
                                // popUpTo(0) with inclusive = true pops every entry down to and
                                // including the destination with id 0, so back from the dashboard
                                // cannot return to the playlists or login screens.
                                navController.navigate("dashboard") {
                                    popUpTo(0) {
                                        inclusive = true
                                    }
                                }
                            }
                        },
                        onAddNewAccount = remember(navController) {
                            {
                                // Back to the login below this screen if there is one, so a
                                // second login is never stacked.
                                navController.navigate("login") {
                                    // Without inclusive, an existing login entry stays and only
                                    // the screens above it are popped; launchSingleTop then reuses
                                    // it. If no login entry is on the stack, nothing is popped and
                                    // login is pushed on top.
                                    popUpTo("login")
                                    launchSingleTop = true
                                }
                            }
                        },
                    )
    }
}
