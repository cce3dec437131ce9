/*
 * Keeps only the favorites' stream IDs as a set, so duplicate channels collapse.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.LiveChannel

private suspend fun DashboardViewModel.applyFavorites(favorites: List<LiveChannel>) {
    favoriteIds = favorites.map { it.streamId }.toSet()
}
