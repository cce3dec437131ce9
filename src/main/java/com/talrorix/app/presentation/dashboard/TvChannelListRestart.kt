/*
 * Captures the channel list's inputs so they can be passed again unchanged on restart: the
 * channels, the focused channel, favorite ids, guide data keyed by string, the click callbacks and
 * the modifier. Invocation hands them, with the composer and flags, to recomposeChannelList.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel

// Restart lambda that recomposes the channel list with its captured arguments.
class TvChannelListRestart(
    val channels: List<LiveChannel>,
    val selectedCategoryId: String?,
    val focusedChannel: LiveChannel?,
    val favoriteIds: Set<Int>,
    val onChannelClick: (LiveChannel) -> Unit,
    val onToggleFavorite: (LiveChannel) -> Unit,
    val modifier: Modifier,
    val channelInfo: Map<String, List<EpgProgram>>,
    val changed: Int,
    val defaults: Int
) : (Any?, Any?) -> Any? {

    /**
     * Arguments go positionally, so this order must match recomposeChannelList's parameters; the
     * casts fail for anything other than a Composer and an Int.
     */
    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        return recomposeChannelList(
            channels, selectedCategoryId, focusedChannel, favoriteIds, onChannelClick, onToggleFavorite, modifier,
            channelInfo, changed, defaults, composer as Composer, changedFlags as Int
        )
    }
}
