/*
 * Merges the live channel list, fetched once at startup, with the repository's stream of stored
 * customizations to form a sorted list of channel and customization pairs, and writes edits back
 * through the repository. uiState recomputes whenever either source emits. Each edit method looks
 * up the channel's current customization in uiState.value and saves a modified copy.
 */
package com.talrorix.app.presentation.channel_editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.repository.IptvRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ChannelEditorViewModel @Inject constructor(
    private val repository: IptvRepository
) : ViewModel() {

    private val _allChannels = MutableStateFlow<List<LiveChannel>>(emptyList())
    private val _customizations: Flow<List<CustomChannel>> = repository.getCustomChannels()

    /**
     * Channels with a sortOrder (non-zero, set by moving) come first in ascending order, and the
     * rest follow by num, since an unset order counts as Int.MAX_VALUE.
     */
    val uiState: StateFlow<List<Pair<LiveChannel, CustomChannel?>>> = combine(_allChannels, _customizations) { all, custom ->
        val customMap = custom.associateBy { it.streamId }
        // The shown name is replaced by customName when one is stored, and the pair keeps the
        // customization itself, or null if none exists.
        all.map { channel ->
            val customName = customMap[channel.streamId]?.customName ?: channel.name
            Pair(channel.copy(name = customName), customMap[channel.streamId])
        }.sortedWith(compareBy<Pair<LiveChannel, CustomChannel?>> { it.second?.sortOrder?.takeIf { o -> o != 0 } ?: Int.MAX_VALUE }.thenBy { it.first.num })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    init {
        loadChannels()
    }

    private fun loadChannels() {
        viewModelScope.launch {
            // Without stored credentials nothing is fetched and the channel list stays empty.
            val credentials = repository.getCredentials() ?: return@launch
            // A failed fetch leaves the previous list in place.
            repository.getLiveStreams(credentials).onSuccess {
                _allChannels.value = it
            }
        }
    }

    fun updateCustomName(streamId: Int, newName: String) {
        viewModelScope.launch {
            // A channel with no customization yet starts from CustomChannel(streamId) with its
            // default fields.
            val current = uiState.value.find { it.first.streamId == streamId }?.second ?: CustomChannel(streamId)
            repository.saveCustomChannel(current.copy(customName = newName))
        }
    }

    fun toggleVisibility(streamId: Int) {
        viewModelScope.launch {
            val current = uiState.value.find { it.first.streamId == streamId }?.second ?: CustomChannel(streamId)
            // Hidden channels stay in uiState; only the stored flag flips.
            repository.saveCustomChannel(current.copy(isHidden = !current.isHidden))
        }
    }

    fun moveChannel(streamId: Int, up: Boolean) {
        viewModelScope.launch {
            val list = uiState.value
            val index = list.indexOfFirst { it.first.streamId == streamId }
            if (index == -1) return@launch
            
            val targetIndex = if (up) index - 1 else index + 1
            // Moving the first channel up or the last channel down falls outside the indices and
            // does nothing.
            if (targetIndex in list.indices) {
                // Every channel down to the moved pair takes its shown position (from 1) with the
                // pair swapped, so the two trade places and the channels above them keep theirs.
                val reordered = list.toMutableList().apply { java.util.Collections.swap(this, index, targetIndex) }
                // For example, moving index 2 up gives targetIndex 1, so the first three pairs get
                // sortOrder 1, 2 and 3, and only those whose stored value differs are saved.
                reordered.take(maxOf(index, targetIndex) + 1).forEachIndexed { i, (channel, custom) ->
                    if (custom?.sortOrder != i + 1) {
                        repository.saveCustomChannel((custom ?: CustomChannel(channel.streamId)).copy(sortOrder = i + 1))
                    }
                }
            }
        }
    }

    fun resetAll() {
        viewModelScope.launch {
            repository.resetAllCustomizations()
        }
    }
}
