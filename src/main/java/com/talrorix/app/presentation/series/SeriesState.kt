/*
 * Holds the series screen as one of three states: Loading without data, Error with a message, or
 * Success with loaded lists.
 */
package com.talrorix.app.presentation.series

import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.VodItem

sealed class SeriesState {
    object Loading : SeriesState()
    /**
     * Only categories and filteredSeries are required; the other fields default to null or empty.
     */
    data class Success(
        val categories: List<Category>,
        val filteredSeries: List<VodItem>,
        val selectedCategoryId: String? = null,
        val favoriteIds: Set<Int> = emptySet(),
        val allSeries: List<VodItem> = emptyList(),
        val continueWatchingSeries: List<VodItem> = emptyList(),
        val progress: Float? = null
    ) : SeriesState()
    data class Error(val message: String) : SeriesState()
}
