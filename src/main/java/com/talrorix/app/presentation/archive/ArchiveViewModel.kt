/*
 * Builds the state for an archive screen. At creation it loads credentials, categories and every
 * live stream. It keeps the channels whose tvArchive is 1 and the categories that hold them, then
 * picks a starting channel. Choosing a category runs filterChannels, which narrows the list, keeps
 * or replaces the selected channel and requests its EPG. The EPG is cut down to programmes that
 * have ended within the channel's archive window, newest first. All state sits in one StateFlow
 * changed through copy, and epgJob cancels the previous EPG request before a new one starts.
 */
package com.talrorix.app.presentation.archive

import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.repository.IptvRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ArchiveViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val prefs: SharedPreferences,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _uiState = MutableStateFlow(ArchiveUiState())
    val uiState: StateFlow<ArchiveUiState> = _uiState.asStateFlow()

    private val initialChannelId: String? = savedStateHandle["channelId"]

    // The EPG request of the selected channel; a newer selection cancels it.
    private var epgJob: Job? = null

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            // Without credentials the load stops quietly: loading is cleared, no error is set and
            // the lists stay empty.
            val credentials = repository.getCredentials() ?: return@launch _uiState.update { it.copy(isLoading = false) }
            _uiState.update { it.copy(credentials = credentials) }
            
            // Fetch categories and all live streams
            val categoriesResult = repository.getLiveCategories(credentials)
            val channelsResult = repository.getLiveStreams(credentials, categoryId = null)
            
            // Both requests must succeed; if either fails, only a generic error message is shown.
            if (categoriesResult.isSuccess && channelsResult.isSuccess) {
                val allChannels = channelsResult.getOrThrow()
                
                // Keep only channels with archive
                val archiveChannels = allChannels.filter { it.tvArchive == 1 }
                val archiveCategoryIds = archiveChannels.map { it.categoryId }.toSet()
                
                val allCategories = categoriesResult.getOrThrow()
                // Category "0" is kept even if no archive channel uses it, since filterChannels
                // treats it as "show all".
                val archiveCategories = allCategories.filter { it.categoryId in archiveCategoryIds || it.categoryId == "0" }
                
                // A channelId passed as an argument wins over the stored preference, where -1
                // means "none". A stored 1234 becomes "1234" and is compared with each streamId as
                // text.
                val lastChannelId = initialChannelId
                    ?: prefs.getInt("last_channel_id", -1).takeIf { it != -1 }?.toString()
                // If that id matches no archive channel, the result is null rather than the first
                // channel; filterChannels then falls back to the first filtered channel.
                val initialChannel = if (lastChannelId != null) {
                    archiveChannels.find { it.streamId.toString() == lastChannelId }
                } else {
                    archiveChannels.firstOrNull()
                }
                
                _uiState.update { 
                    it.copy(
                        isLoading = false,
                        channels = archiveChannels,
                        categories = archiveCategories,
                        selectedCategoryId = initialChannel?.categoryId ?: archiveCategories.firstOrNull()?.categoryId,
                        selectedChannel = initialChannel
                    )
                }
                filterChannels()
            } else {
                _uiState.update { it.copy(isLoading = false, errorMessage = "Failed to load archive data") }
            }
        }
    }

    fun selectCategory(categoryId: String) {
        _uiState.update { it.copy(selectedCategoryId = categoryId) }
        filterChannels()
    }

    private fun filterChannels() {
        val state = _uiState.value
        // A null or "0" category shows every archive channel.
        val filtered = if (state.selectedCategoryId == null || state.selectedCategoryId == "0") {
            state.channels
        } else {
            state.channels.filter { it.categoryId == state.selectedCategoryId }
        }
        // The current selection survives only if it is in the filtered list; otherwise the first
        // filtered channel is chosen, or null for an empty list.
        _uiState.update { it.copy(filteredChannels = filtered, selectedChannel = if (filtered.none { ch -> ch.streamId == state.selectedChannel?.streamId }) filtered.firstOrNull() else state.selectedChannel) }
        
        // This reads the value after the update, so the EPG is loaded for the new selection; an
        // empty list loads nothing.
        _uiState.value.selectedChannel?.let { loadEpg(it) }
    }

    fun selectChannel(channel: LiveChannel) {
        // Clearing the programmes stops the old channel's list from showing while the new one
        // loads.
        _uiState.update { it.copy(selectedChannel = channel, epgPrograms = emptyList()) }
        loadEpg(channel)
    }

    private fun loadEpg(channel: LiveChannel) {
        epgJob?.cancel()
        epgJob = viewModelScope.launch {
            val credentials = _uiState.value.credentials ?: return@launch
            val epgResult = repository.getEpgForChannel(credentials, channel)
            
            if (epgResult.isSuccess) {
                val epgData = epgResult.getOrThrow()
                val now = System.currentTimeMillis()
                // Converts archive days to milliseconds through Long to avoid Int overflow; 7 days
                // gives 604,800,000.
                val archiveDurationMs = channel.tvArchiveDuration.toLong() * 24 * 60 * 60 * 1000
                // With a 3-day window, a programme that started 4 days ago and ended 2.9 days ago
                // overlaps the window and is kept. A programme still on air is dropped because it
                // has not ended.
                val limitTime = now - archiveDurationMs
                
                // Keep programs that start inside the archive window or overlap it,
                // then only those that have already ended
                val archiveEpg = epgData.filter { 
                    (it.startTimestamp in limitTime..now) || (it.startTimestamp < now && it.stopTimestamp > limitTime)
                }.filter { it.stopTimestamp <= now }
                 .sortedByDescending { it.startTimestamp } // Most recent first
                
                _uiState.update { it.copy(epgPrograms = archiveEpg) }
            } else {
                // On failure the error message is set, but the programme list is left unchanged.
                _uiState.update { it.copy(errorMessage = epgResult.exceptionOrNull()?.message) }
            }
        }
    }
}
