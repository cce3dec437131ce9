/*
 * Renders one category name as a single-line label whose color and weight follow focus and
 * selection. Selection is fixed when the object is built, while focus is read from a State each
 * time Content runs. Because that read happens during composition, Compose tracks it, so a focus
 * change recomposes the label without a new object. Padding and font size each come from
 * adaptiveDp or adaptiveSp with three candidate values.
 */
package com.talrorix.app.presentation.dashboard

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

internal class TvCategoryItemContent(
    private val category: Category,
    private val isSelected: Boolean,
    private val isFocusedDelegate: State<Boolean>
) {

    @Composable
    fun Content() {
        // Focused or selected categories are shown in gold and bold.
        val highlighted = isFocused() || isSelected
        // Names that do not fit on one line are cut off with an ellipsis instead of wrapping.
        Text(
            text = category.categoryName,
            modifier = Modifier.padding(
                horizontal = adaptiveDp(8.dp, 10.dp, 12.dp),
                vertical = adaptiveDp(8.dp, 9.dp, 10.dp)
            ),
            color = if (highlighted) goldPrimary else textSecondaryDark,
            fontSize = adaptiveSp(12.sp, 13.sp, 14.sp),
            fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Called only from Content, so the State read stays inside composition where Compose can
     * observe it.
     */
    private fun isFocused(): Boolean {
        return isFocusedDelegate.value
    }
}
