package com.talrorix.app

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.talrorix.app.presentation.navigation.AppNavGraph
import com.talrorix.app.util.DownloadHelper

/**
 * The app's root content: the navigation graph, starting at the splash.
 */
@Composable
fun TalroRixLauncher(downloadHelper: DownloadHelper) {
    AppNavGraph(navController = rememberNavController())
}
