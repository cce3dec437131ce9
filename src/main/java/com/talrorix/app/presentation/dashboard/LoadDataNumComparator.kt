/*
 * Orders live channels by the given comparator, breaking its ties by ascending channel num.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.domain.models.LiveChannel

class LoadDataNumComparator(private val sortOrderCompare: Comparator<LiveChannel>): Comparator<LiveChannel> {
    override fun compare(a: LiveChannel, b: LiveChannel): Int {
        val cmp = sortOrderCompare.compare(a, b)
        if (cmp != 0) return cmp
        // Reached only on a tie.
        return a.num.compareTo(b.num)
    }

}
