/*
 * Shows one category name as a single-line text whose padding and font size are chosen by
 * adaptiveDp and adaptiveSp from three sizes each, and which turns gold and bold when focused or
 * selected.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrorix.app.domain.models.Category
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.textSecondaryDark

/**
 * isFocused is read through State inside invoke, so a focus change recomposes the label, while
 * isSelected stays fixed for each instance.
 */
internal class CategoryLabel(
    private val category: Category,
    private val isSelected: Boolean,
    private val isFocused: State<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = category.categoryName,
            modifier = Modifier.padding(
                horizontal = adaptiveDp(12.dp, 14.dp, 16.dp),
                vertical = adaptiveDp(10.dp, 11.dp, 12.dp),
            ),
            color = if (isFocused.value || isSelected) goldPrimary else textSecondaryDark,
            fontSize = adaptiveSp(12.sp, 13.sp, 14.sp),
            fontWeight = if (isFocused.value || isSelected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
