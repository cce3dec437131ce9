/*
 * Click callback that passes the bound category's categoryId, not the Category, to
 * onCategorySelect.
 */
package com.talrorix.app.presentation.movies

import com.talrorix.app.domain.models.Category

internal class CategorySelectAction(
    private val onCategorySelect: (String) -> Unit,
    private val category: Category,
) : () -> Unit {
    override fun invoke() {
        onCategorySelect(category.categoryId)
    }
}
