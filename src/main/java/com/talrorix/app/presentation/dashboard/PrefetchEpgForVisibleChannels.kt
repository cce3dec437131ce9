package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/**
 * Prefetch EPG data for the first [count] channels in the list.
 *
 * The calls are serialized with a small delay between them, and all
 * fetched results are merged into epgMap at once under epgMutex.
 */
private suspend fun DashboardViewModel.prefetchEpgForVisibleChannels(
    channels: List<LiveChannel>,
    count: Int,
    credentials: UserCredentials
) {
    val batchResults = mutableMapOf<String, List<EpgProgram>>()
    // A count above the list size takes every channel; a negative count throws.
    val channelsToFetch = channels.take(count)

    for (channel in channelsToFetch) {
        // Skip channels that already have EPG data
        val key = getCompositeKey(channel)
        val existing = epgMap[key]
        // An empty cached list counts as missing and is fetched again.
        if (existing != null && existing.isNotEmpty()) continue

        val result = repository.getEpgForChannel(credentials, channel)
        
        if (result.isSuccess) {
            val programs = result.getOrNull() ?: emptyList()
            // Failed or empty results are not stored, so a later prefetch tries those channels
            // again.
            if (programs.isNotEmpty()) {
                // Sort by start time
                val sorted = programs.sortedBy { it.startTimestamp }
                batchResults[key] = sorted
            }
        }
        
        // Small delay between calls
        delay(50)
    }

    // Apply all results at once
    if (batchResults.isNotEmpty()) {
        // Builds a new map and swaps it in, leaving the previous map object unchanged.
        epgMutex.withLock {
            epgMap = epgMap.toMutableMap().apply {
                putAll(batchResults)
            }
        }
    }
}
