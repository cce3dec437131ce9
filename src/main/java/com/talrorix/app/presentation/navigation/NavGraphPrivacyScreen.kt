/*
 * Shows the privacy policy and gives it a back action that pops the back stack, remembered per
 * navController so the lambda keeps one identity across recompositions.
 */
package com.talrorix.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talrorix.app.presentation.privacy.PrivacyPolicyScreen

internal class NavGraphPrivacyScreen(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) {
            {
                navController.popBackStack()
            }
        }
        PrivacyPolicyScreen(onBack = onBack)
    }
}
