/*
 * Maps an index to the non-null key that the given function returns for that list entry.
 */
package com.talrorix.app.presentation.archive

import com.talrorix.app.domain.models.EpgProgram

internal class TvArchiveEpgKeyLambda(
    private val key: (EpgProgram) -> Any,
    private val items: List<EpgProgram>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
