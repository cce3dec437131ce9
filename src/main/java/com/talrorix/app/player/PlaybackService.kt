package com.talrorix.app.player

import androidx.media3.session.MediaSession
import com.talrorix.app.player.talrorix.TalroRix
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Keeps the engine's player in a media session, so playback goes on in the background with its
 * notification. TalroRixImpl.play() starts it.
 */
@AndroidEntryPoint
class PlaybackService : Hilt_PlaybackService() {
    @Inject
    lateinit var talroRix: TalroRix

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSession.Builder(this, talroRix.player).build().also { addSession(it) }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo) = mediaSession

    override fun onDestroy() {
        // The player belongs to the singleton engine and outlives the service.
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }
}
