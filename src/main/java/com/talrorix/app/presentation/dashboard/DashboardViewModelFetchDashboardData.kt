/*
 * Loads live categories, live streams and user info concurrently and returns them as a Triple in
 * that order.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.UserCredentials
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Fetches dashboard data in parallel using coroutines.
 */
internal suspend fun DashboardViewModel.fetchDashboardData(creds: UserCredentials) = coroutineScope {
    val categoriesTask = async { repository.getLiveCategories(creds) }
    val channelsTask = async { repository.getLiveStreams(creds, null) }
    val userInfoTask = async { repository.getUserInfo(creds) }
    // A failure in any task cancels the others and is rethrown by coroutineScope.
    Triple(categoriesTask.await(), channelsTask.await(), userInfoTask.await())
}
