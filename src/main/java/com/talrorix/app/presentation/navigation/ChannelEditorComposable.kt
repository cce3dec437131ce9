/*
 * Shows the channel editor screen as a navigation destination, and its back action pops the shared
 * controller's back stack.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Navigation destination content for the channel editor screen.
 */
internal class ChannelEditorComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Popping removes the editor, so the user returns to whichever entry opened it.
    com.talrorix.app.presentation.channel_editor.ChannelEditorScreen(
        onNavigateBack = { navController.popBackStack() }
    )
}
}
