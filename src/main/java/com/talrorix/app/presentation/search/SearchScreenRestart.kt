package com.talrorix.app.presentation.search

import androidx.compose.runtime.Composer

class SearchScreenRestart(private val onBack: Function0<*>, private val onChannelClick: Function1<*, *>, private val onMovieClick: Function1<*, *>, private val onSeriesClick: Function1<*, *>, private val viewModel: SearchViewModel, private val changed: Int, private val defaults: Int) : Function2<Composer, Int, Unit> {
    /**
     * Forwards the captured callbacks, view model, changed and defaults flags, plus the Composer and
     * Int it receives, to restartSearchScreen.
     */
    override fun invoke(composer: Composer, force: Int) = restartSearchScreen(onBack, onChannelClick, onMovieClick, onSeriesClick, viewModel, changed, defaults, composer, force)
}
