package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.talrorix.app.domain.models.Category

/** A scrolling row of category chips; the first one takes firstItemFocusRequester. */
@Composable
fun CategoryRow(
    categories: List<Category>,
    selectedCategoryId: String?,
    firstItemFocusRequester: FocusRequester,
    onCategorySelected: (String) -> Unit
) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        itemsIndexed(categories, key = { _, category -> category.categoryId }) { index, category ->
            FilterChip(
                selected = category.categoryId == selectedCategoryId,
                onClick = { onCategorySelected(category.categoryId) },
                label = { Text(category.categoryName) },
                modifier = if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier
            )
        }
    }
}
