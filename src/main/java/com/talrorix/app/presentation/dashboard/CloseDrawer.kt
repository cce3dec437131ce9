package com.talrorix.app.presentation.dashboard

import androidx.compose.material3.DrawerState

/**
 * Suspends until the close animation ends, so call it from a coroutine scope.
 * Suspends until the drawer has closed, so it must run in a coroutine.
 */
suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
