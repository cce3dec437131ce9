/*
 * Logs how many live channels have matched EPG programs, as counts and a percentage, at info level
 * under the EPG_DEBUG tag.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.domain.models.UserCredentials

private suspend fun IptvRepositoryImpl.logEpgReport(credentials: UserCredentials) {
    try {
        // M3U logins reuse the cached channel list; other logins fetch live streams, and a failed
        // fetch becomes an empty list, so nothing is logged.
        val channels = if (credentials.isM3u) cachedM3uChannels else getLiveStreams(credentials).getOrElse { emptyList() }
        if (channels.isNotEmpty()) {
            var totalCount = channels.size
            var matchedCount = 0
            for (channel in channels) {
                if (matchEpgPrograms(channel).isNotEmpty()) matchedCount++
            }
            val unmatchedCount = totalCount - matchedCount
            // totalCount is never zero here because of the isNotEmpty check; for example, 150
            // matched of 200 gives 75.00.
            val coverage = (matchedCount.toFloat() / totalCount.toFloat()) * 100
            android.util.Log.i("EPG_DEBUG", "==== GLOBAL EPG REPORT ====")
            android.util.Log.i("EPG_DEBUG", "Total Live Channels: $totalCount")
            android.util.Log.i("EPG_DEBUG", "Channels with EPG: $matchedCount")
            android.util.Log.i("EPG_DEBUG", "Channels without EPG: $unmatchedCount")
            android.util.Log.i("EPG_DEBUG", "Server EPG Coverage: ${"%.2f".format(coverage)}%")
            android.util.Log.i("EPG_DEBUG", "==========================")
        }
    } catch (e: Exception) {
        android.util.Log.e("EPG_DEBUG", "Error generating report", e)
    }
}
