/*
 * Holds every argument of one category list call so the list can be recomposed later with the same
 * inputs. Invoking it forwards them, with the composer and flags, to recomposeCategoryList.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.Composer

import com.talrorix.app.domain.models.Category

// Restart lambda that recomposes the category list with its captured arguments.
class TvCategoryListRestart(
    val categories: List<Category>,
    val selectedCategoryId: String?,
    val onCategorySelect: (String) -> Unit,
    val onSearch: () -> Unit,
    val onFavorites: () -> Unit,
    val onSettings: () -> Unit,
    val onBack: () -> Unit,
    val changed: Int,
    val defaults: Int
) : (Any?, Any?) -> Any? {

    /**
     * Both parameters are untyped, so the casts throw if anything other than a Composer and an Int
     * arrives.
     */
    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        return recomposeCategoryList(
            categories, selectedCategoryId, onCategorySelect, onSearch, onFavorites, onSettings, onBack, changed, defaults,
            composer as Composer, changedFlags as Int
        )
    }
}
