/*
 * Binds one program to a selection callback, giving a no-argument action that passes that program
 * on.
 */
package com.talrorix.app.presentation.archive

import com.talrorix.app.domain.models.EpgProgram

internal class TvArchiveEpgSelectAction(
    private val onProgramSelect: (EpgProgram) -> Unit,
    private val program: EpgProgram
) : () -> Unit {
    override fun invoke() = onProgramSelect(program)
}
