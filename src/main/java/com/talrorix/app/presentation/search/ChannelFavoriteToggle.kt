/*
 * Passes its captured live channel to the view model's toggleFavorite on each invocation.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.LiveChannel

internal class ChannelFavoriteToggle(private val viewModel: SearchViewModel, private val channel: LiveChannel) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleFavorite(channel)
    }
}
