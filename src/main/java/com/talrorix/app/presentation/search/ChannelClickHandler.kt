/*
 * Binds one live channel to a click callback, invoking it with no arguments.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.LiveChannel

internal class ChannelClickHandler(private val onChannelClick: Function1<LiveChannel, Unit>, private val channel: LiveChannel) : Function0<Unit> {
    override fun invoke() = onChannelClick(channel)
}
