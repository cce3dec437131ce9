/*
 * Orders live channels by the given comparator, breaking its ties by ascending channel number.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.LiveChannel

class ApplyCustomizationsNumComparator(private val sortOrderCompare: Comparator<LiveChannel>): Comparator<LiveChannel> {
    override fun compare(a: LiveChannel, b: LiveChannel): Int {
        val cmp = sortOrderCompare.compare(a, b)
        if (cmp != 0) return cmp
        // Reached only when sortOrderCompare returns 0.
        return a.num.compareTo(b.num)
    }

}
