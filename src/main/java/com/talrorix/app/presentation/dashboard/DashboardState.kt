package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserInfo
import com.talrorix.app.domain.models.VodItem

/**
 * Loading is a singleton. Success defaults the last four fields, so callers need only pass
 * categories and channels; selectedCategoryId, userInfo and epgProgress are null unless
 * supplied.
 */
sealed class DashboardState {
    object Loading : DashboardState()
    /**
     * DashboardState
     *
     * @property message [String]
     */
    data class Error(
        val message: String
    ) : DashboardState()
    
    /**
     * DashboardState
     *
     * @property categories [List<Category>]
     * @property channels [List<LiveChannel>]
     * @property continueWatching [List<VodItem>]
     * @property selectedCategoryId [String?]
     * @property userInfo [UserInfo?]
     * @property epgProgress [Float?]
     */
    data class Success(
        val categories: List<Category>,
        val channels: List<LiveChannel>,
        val continueWatching: List<VodItem> = emptyList(),
        val selectedCategoryId: String? = null,
        val userInfo: UserInfo? = null,
        val epgProgress: Float? = null
    ) : DashboardState()
}
