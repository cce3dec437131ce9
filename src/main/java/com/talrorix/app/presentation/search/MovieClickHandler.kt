/*
 * Captures one movie item so the click callback can run without arguments.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.VodItem

internal class MovieClickHandler(private val onMovieClick: Function1<VodItem, Unit>, private val movie: VodItem) : Function0<Unit> {
    override fun invoke() = onMovieClick(movie)
}
