package com.talrorix.app.player.talrorix

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import com.talrorix.app.presentation.player.PlayerTrack
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's playback engine. All calls belong on the main thread.
 */
interface TalroRix {
    /** The one player, for the video surface and the media session. */
    val player: ExoPlayer
    /** Player.STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED. */
    val state: StateFlow<Int>
    /** The last playback error; play() clears it. */
    val error: StateFlow<PlaybackException?>
    val isPlaying: Boolean
    val currentPosition: Long
    /** 0 while unknown (live streams). */
    val duration: Long
    val bufferedPercentage: Int
    /** Read when a decoder is chosen, so a change applies from the next play(). */
    var hardwareAcceleration: Boolean

    /** A network URL (.m3u8 as HLS) or a local file path / file:// URI; starts playback. */
    fun play(url: String)
    fun pause()
    fun resume()
    fun stop()
    fun seekTo(positionMs: Long)

    /** trackType is C.TRACK_TYPE_AUDIO or C.TRACK_TYPE_TEXT. */
    fun getTracks(trackType: Int): List<PlayerTrack>
    /** id from getTracks; a negative id turns the track type off. */
    fun selectTrack(trackType: Int, id: Int)
    /** Adds (or with null removes) a side-loaded subtitle, keeping the position. */
    fun setExternalSubtitle(uri: String?)
}
