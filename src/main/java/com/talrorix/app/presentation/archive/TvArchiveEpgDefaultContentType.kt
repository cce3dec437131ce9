/*
 * A content-type function that returns null for every program, whatever its fields.
 */
package com.talrorix.app.presentation.archive

import com.talrorix.app.domain.models.EpgProgram

internal object TvArchiveEpgDefaultContentType : (EpgProgram) -> Nothing? {
    override fun invoke(element: EpgProgram) = null
}
