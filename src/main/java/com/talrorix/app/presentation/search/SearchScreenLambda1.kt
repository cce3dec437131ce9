package com.talrorix.app.presentation.search

import androidx.compose.runtime.Composer

class SearchScreenLambda1(private val f0: Function0<*>, private val f1: Function1<*, *>, private val f2: Function1<*, *>, private val f3: Function1<*, *>, private val viewModel: SearchViewModel, private val index: Int, private val count: Int) : Function2<Composer, Int, Unit> {
    /**
     * Forwards the captured callbacks, view model, index and count, plus the Composer and Int it
     * receives, to searchScreenLambda.
     */
    override fun invoke(p1: Composer, p2: Int) = searchScreenLambda(f0, f1, f2, f3, viewModel, index, count, p1, p2)
}
