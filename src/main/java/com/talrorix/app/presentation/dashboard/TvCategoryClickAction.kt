/*
 * Adapts a selection callback into a no-argument click handler that passes the stored category's
 * categoryId.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.Category

internal class TvCategoryClickAction(
    private val onCategorySelect: (String) -> Unit,
    private val category: Category
) : () -> Unit {

    override fun invoke() {
        onCategorySelect(category.categoryId)
    }
}
