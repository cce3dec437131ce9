/*
 * Lays out a lazily built horizontal strip of filter chips, one per category, and reports taps by
 * category id. Selection is not kept here: a chip looks selected only when its id equals
 * selectedCategoryId, so the caller's state drives it.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrorix.app.domain.models.Category
import com.talrorix.app.presentation.theme.goldPrimary

/**
 * The phone screens' category chips. Picking the selected category again clears the filter (the
 * view models toggle); the first chip takes firstItemFocusRequester.
 */
@Composable
fun CategoryRow(
    categories: List<Category>,
    selectedCategoryId: String?,
    firstItemFocusRequester: FocusRequester,
    onCategorySelected: (String) -> Unit
) {
    // Only the chip at index 0 gets firstItemFocusRequester. With an empty list no chip carries
    // it, so that requester then has no chip to focus.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Category ids serve as lazy keys, so they must be unique within the list. A null
        // selectedCategoryId leaves every chip unselected.
        itemsIndexed(categories, key = { _, category -> category.categoryId }) { index, category ->
            FilterChip(
                selected = category.categoryId == selectedCategoryId,
                onClick = { onCategorySelected(category.categoryId) },
                label = { Text(category.categoryName) },
                modifier = if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier,
                colors = FilterChipDefaults.filterChipColors(
                    labelColor = Color.White,
                    selectedContainerColor = goldPrimary,
                    selectedLabelColor = Color.Black
                )
            )
        }
    }
}
