/*
 * Passes its captured series item to the view model's toggleFavorite on each invocation.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.VodItem

internal class SeriesFavoriteToggle(private val viewModel: SearchViewModel, private val series: VodItem) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleFavorite(series)
    }
}
