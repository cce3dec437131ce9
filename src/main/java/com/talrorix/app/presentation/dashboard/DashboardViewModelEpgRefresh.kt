package com.talrorix.app.presentation.dashboard

import android.util.Log
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials

/**
 * Triggers EPG refresh and then prefetches EPG for the given channels.
 */
internal suspend fun DashboardViewModel.refreshEpgAndPrefetch(creds: UserCredentials, channels: List<LiveChannel>) {
    // Success and failure both set epgLoaded and progress 1; only success fetches or prefetches
    // EPG.
    val epgResult = repository.refreshEpg(creds)
    if (epgResult.isSuccess) {
        Log.d("EPG_DEBUG", "Dashboard: EPG refresh completed successfully")
        epgLoaded = true
        // Update progress
            if (state is DashboardState.Success) {
                // Progress is written only into a Success state; any other state stays unchanged.
                state = (state as DashboardState.Success).copy(epgProgress = 1f)
        }
        // If a channel is already selected, fetch its EPG immediately
        selectedChannel?.let { channel ->
            triggerEpgFetch(channel)
        }

        // Once EPG is loaded, prefetch channels based on performance mode
        val prefetchCount = when (performanceMode) {
            "Ultra Performance" -> 30
            "High Performance" -> 15
            else -> 10
        }
        // Any mode other than the two named ones prefetches 10 channels.
        prefetchEpgForVisibleChannels(channels, prefetchCount)
    } else {
        Log.e("EPG_DEBUG", "Dashboard: EPG refresh failed", epgResult.exceptionOrNull())
        // Mark EPG as loaded even if the refresh fails
        epgLoaded = true
        if (state is DashboardState.Success) {
            state = (state as DashboardState.Success).copy(epgProgress = 1f)
        }
    }
}
