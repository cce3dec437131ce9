package com.talrorix.app.presentation.player

internal class TrackSelectAction2(private val onTrackSelect: (Int) -> Unit, private val track: PlayerTrack) : () -> Unit {
    /**
     * Does the same as TrackSelectAction: forwards track.id to onTrackSelect on each call.
     */
    override fun invoke() = onTrackSelect(track.id)
}
