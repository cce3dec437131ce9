/*
 * Suspends in a coroutine until the given Material3 drawer finishes animating open.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
