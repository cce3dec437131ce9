/*
 * Sets continueWatching on a Success dashboard state; in any other state the items are dropped.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.VodItem

private suspend fun DashboardViewModel.applyContinueWatching(items: List<VodItem>) {
    val current = state
    if (current is DashboardState.Success) {
        state = current.copy(continueWatching = items)
    }
}
