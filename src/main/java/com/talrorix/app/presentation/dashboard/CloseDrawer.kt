/*
 * Suspends in a coroutine until the given Material3 drawer finishes animating closed.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
