/*
 * Adapts a per-program content-type function to an index lookup over the given program list.
 */
package com.talrorix.app.presentation.archive

import com.talrorix.app.domain.models.EpgProgram

internal class TvArchiveEpgContentTypeLambda(
    private val contentType: (EpgProgram) -> Any?,
    private val items: List<EpgProgram>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
