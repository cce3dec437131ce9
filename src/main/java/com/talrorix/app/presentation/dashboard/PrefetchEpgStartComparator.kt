/*
 * Orders EPG programs by ascending startTimestamp; ties return 0, so stable sorts keep input
 * order.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.EpgProgram

import java.util.Comparator

import kotlin.comparisons.compareValues

class PrefetchEpgStartComparator : Comparator<EpgProgram> {
    override fun compare(a: EpgProgram, b: EpgProgram): Int = compareValues(a.startTimestamp, b.startTimestamp)
}
