package com.talrorix.app.presentation.archive

import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials

/**
 * channels holds only channels with an archive; filteredChannels those of the selected category.
 */
data class ArchiveUiState(
    val isLoading: Boolean = false,
    val credentials: UserCredentials? = null,
    val channels: List<LiveChannel> = emptyList(),
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: String? = null,
    val selectedChannel: LiveChannel? = null,
    val errorMessage: String? = null,
    val filteredChannels: List<LiveChannel> = emptyList(),
    val epgPrograms: List<EpgProgram> = emptyList()
)
