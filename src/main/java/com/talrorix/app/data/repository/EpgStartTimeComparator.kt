/*
 * Orders EPG programs by their start timestamp, earliest first.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.domain.models.EpgProgram
import kotlin.comparisons.compareValues

class EpgStartTimeComparator : Comparator<EpgProgram> {
    override fun compare(a: EpgProgram, b: EpgProgram): Int {
        // Equal timestamps give 0, so a stable sort keeps their incoming order.
        return compareValues(a.startTimestamp, b.startTimestamp)
    }
}
