/*
 * Turns a track into a no-argument action that reports its id.
 */
package com.talrorix.app.presentation.player

internal class TrackSelectAction(private val onTrackSelect: (Int) -> Unit, private val track: PlayerTrack) : () -> Unit {
    override fun invoke() = onTrackSelect(track.id)
}
