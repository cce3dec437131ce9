/*
 * Orders live channels by the sortOrder stored in map under each streamId.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.domain.models.LiveChannel

class LoadDataSortOrderComparator(private val map: Map<Int, CustomChannel>): Comparator<LiveChannel> {
    override fun compare(a: LiveChannel, b: LiveChannel): Int {
        // Missing entries become Int.MAX_VALUE, so they sort last and tie together.
        val aSort = map[a.streamId]?.sortOrder ?: Int.MAX_VALUE
        val bSort = map[b.streamId]?.sortOrder ?: Int.MAX_VALUE
        return aSort.compareTo(bSort)
    }

}
