/*
 * Passes its captured movie item to the view model's toggleFavorite on each invocation.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.VodItem

internal class MovieFavoriteToggle(private val viewModel: SearchViewModel, private val movie: VodItem) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleFavorite(movie)
    }
}
