/*
 * Captures one series item so the click callback can run without arguments.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.VodItem

internal class SeriesClickHandler(private val onSeriesClick: Function1<VodItem, Unit>, private val series: VodItem) : Function0<Unit> {
    override fun invoke() = onSeriesClick(series)
}
