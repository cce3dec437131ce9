/*
 * Exposes the repository's stream of downloaded items and deletes them singly or all at once
 * through the download helper, on the view model's coroutine scope.
 */
package com.talrorix.app.presentation.downloads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.data.local.DownloadedItemEntity
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.util.DownloadHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadsViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val downloadHelper: DownloadHelper
) : ViewModel() {

    val downloads: Flow<List<DownloadedItemEntity>> = repository.getAllDownloads()

    fun deleteDownload(item: DownloadedItemEntity) {
        // Runs in viewModelScope, so the deletion is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch {
            downloadHelper.deleteDownload(item)
        }
    }

    /**
     * Deletes every item of the current list; downloads started later stay.
     */
    fun clearAllDownloads() {
        viewModelScope.launch {
            // first() collects one list and then stops, so the loop works on a fixed snapshot
            // rather than waiting for more emissions.
            repository.getAllDownloads().first().forEach { item ->
                downloadHelper.deleteDownload(item)
            }
        }
    }
}
