package com.talrorix.app.presentation.dashboard

import androidx.compose.material3.DrawerState

/**
 * Suspends until the drawer has closed, so it must run in a coroutine.
 */
private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
