/*
 * Drives the player screen. loadStream resets the per-stream state, resolves a URL and starts
 * talroRix. A child coroutine then copies the engine's position, duration, buffering, tracks and
 * state into Compose state once a second. Route arguments first fill currentChannel; for live
 * streams it is replaced by the matching channel from getLiveStreams, and the programme airing now
 * is looked up. Movie and series positions are restored on load, saved on every tenth tick and
 * saved once more in onCleared. The track and subtitle setters pass the choice to the engine and
 * record it for the screen.
 */
package com.talrorix.app.presentation.player

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.Player
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.repository.ActivationRepository
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.domain.use_cases.GetStreamUrlUseCase
import com.talrorix.app.player.talrorix.TalroRix
import com.talrorix.app.util.LocaleHelper
import com.talrorix.app.utils.DeviceIdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val getStreamUrlUseCase: GetStreamUrlUseCase,
    private val repository: IptvRepository,
    private val activationRepository: ActivationRepository,
    private val deviceIdManager: DeviceIdManager,
    val talroRix: TalroRix,
    @ApplicationContext private val context: Context
) : ViewModel() {

    var currentChannel by mutableStateOf<LiveChannel?>(null)
        private set
    /**
     * Holds the type given to loadStream: "movie" and "series" turn on resume and position saving,
     * "live" turns on the channel and EPG lookup, and "download" plays a local path.
     */
    var streamType by mutableStateOf("live")
        private set
    var duration by mutableLongStateOf(0L)
        private set
    var currentTime by mutableLongStateOf(0L)
        private set
    var currentProgram by mutableStateOf<EpgProgram?>(null)
        private set
    var bufferingProgress by mutableFloatStateOf(0f)
        private set
    var playbackState by mutableStateOf(PlaybackState.IDLE)
        private set
    var isPlaying by mutableStateOf(false)
        private set
    var showControls by mutableStateOf(true)
    /**
     * While true, trackPlayback leaves currentTime alone so the engine position does not overwrite
     * it, and the TalroRix screen does not auto-hide its controls.
     */
    var seeking by mutableStateOf(false)

    var audioTracks by mutableStateOf<List<PlayerTrack>>(emptyList())
        private set
    var subtitleTracks by mutableStateOf<List<PlayerTrack>>(emptyList())
        private set
    /**
     * Null until a track is picked. The track panel highlights the row whose id equals this value.
     */
    var selectedAudioTrack by mutableStateOf<Int?>(null)
        private set
    var selectedSubtitleTrack by mutableStateOf<Int?>(null)
        private set
    var externalSubtitleName by mutableStateOf<String?>(null)
        private set

    /**
     * Holds the current loadStream coroutine. trackPlayback runs as its child, so cancelling it on
     * the next load also ends the old tracking loop, and only one loop runs at a time.
     */
    private var loadJob: Job? = null
    // What a watch-history row needs: set by loadStream, read by savePosition.
    private var extension: String? = null

    fun getCredentials(): UserCredentials? = repository.getCredentials()

    fun loadStream(
        streamId: Int,
        name: String,
        icon: String?,
        credentials: UserCredentials,
        type: String,
        extension: String?,
        startTime: String?,
        duration: Int?
    ) {
        // Stored first, so savePosition, called from the tracking loop or onCleared, sees the new
        // stream's extension.
        this.extension = extension
        streamType = type
        currentProgram = null
        // Built only from route data, with an empty categoryId and directSource, so the title and
        // icon show and savePosition has a streamId before any network call returns.
        val routeChannel = LiveChannel(0, name, type, streamId, icon ?: "", categoryId = "", directSource = "")
        currentChannel = routeChannel
        playbackState = PlaybackState.LOADING
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Started before the URL is resolved, so state updates begin while getStreamUrlUseCase
            // is still running.
            launch { trackPlayback() }
            // A download's local path arrives in extension; an M3U login has no live URL, so the
            // channel's own source is played.
            val url = if (type == "download") Uri.decode(extension.orEmpty())
            else getStreamUrlUseCase(credentials, streamId, type, extension, startTime, duration)
            // An empty URL skips playback here; for live streams the channel's directSource is
            // tried further down.
            if (url.isNotEmpty()) startPlayback(url)
            if (type == "movie" || type == "series") {
                // The saved position is the first element of the returned pair. Null becomes 0L,
                // and only a positive value seeks.
                val position = repository.getPosition(streamId, type).first ?: 0L
                if (position > 0) talroRix.seekTo(position)
            }
            if (type == "live") {
                // Looks the stream id up in the full live list; a failed request or no match keeps
                // the route-built channel.
                val channel = repository.getLiveStreams(credentials).getOrNull()?.find { it.streamId == streamId }
                    ?: routeChannel
                currentChannel = channel
                // Only live streams reach this fallback, and it plays the looked-up channel's
                // directSource.
                if (url.isEmpty()) startPlayback(channel.directSource)
                // The current programme is the first EPG entry whose half-open range [start, stop)
                // holds now. For example, now = 1500 matches start 1000, stop 2000, but not start
                // 2000, stop 3000.
                val now = System.currentTimeMillis()
                currentProgram = repository.getEpgForChannel(credentials, channel).getOrNull()
                    ?.find { now >= it.startTimestamp && now < it.stopTimestamp }
            }
        }
    }

    /**
     * Settings are read again on each start: hw_accel (default true) is set on the engine before
     * play, and when auto_play is false the stream is paused right after play is called.
     */
    private fun startPlayback(url: String) {
        val prefs = context.getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE)
        talroRix.hardwareAcceleration = prefs.getBoolean("hw_accel", true)
        talroRix.play(url)
        if (!prefs.getBoolean("auto_play", true)) talroRix.pause()
    }

    // Mirrors the engine into the screen's state every second; every tenth tick saves the position.
    private suspend fun trackPlayback() {
        // ticks counts loop passes. With the one-second delay, the 10th, 20th and later multiples
        // of ten save the position, so a save happens about every ten seconds.
        var ticks = 0
        while (true) {
            if (!seeking) currentTime = talroRix.currentPosition
            duration = talroRix.duration
            bufferingProgress = talroRix.bufferedPercentage.toFloat()
            isPlaying = talroRix.isPlaying
            audioTracks = talroRix.getTracks(C.TRACK_TYPE_AUDIO)
            subtitleTracks = talroRix.getTracks(C.TRACK_TYPE_TEXT)
            // An error wins over every other state. READY maps to PLAYING even while paused,
            // BUFFERING maps to LOADING, and anything else, such as ended, maps to IDLE.
            playbackState = when {
                talroRix.error.value != null -> PlaybackState.ERROR
                talroRix.state.value == Player.STATE_READY -> PlaybackState.PLAYING
                talroRix.state.value == Player.STATE_BUFFERING -> PlaybackState.LOADING
                else -> PlaybackState.IDLE
            }
            // The save runs in viewModelScope, so it is cancelled together with the ViewModel.
            if (++ticks % 10 == 0) savePosition(viewModelScope)
            delay(1000L)
        }
    }

    // Only movies and episodes keep a position, for continue watching and resume.
    private fun savePosition(scope: CoroutineScope) {
        // Returns without saving when no channel is set. A duration of zero or less, as with an
        // unknown length, also skips the save.
        val channel = currentChannel ?: return
        val total = talroRix.duration
        if ((streamType == "movie" || streamType == "series") && total > 0) {
            val position = talroRix.currentPosition
            // A null extension is saved as mp4.
            val ext = extension ?: "mp4"
            // Position and duration are read now, on the calling thread; only the repository write
            // runs in the given scope.
            scope.launch {
                repository.savePosition(channel.streamId, channel.name, channel.streamIcon, position, total, streamType, ext)
            }
        }
    }

    /**
     * currentTime is set at once so the screen shows the target before the next tick reads the
     * engine.
     */
    fun seekTo(position: Long) {
        talroRix.seekTo(position)
        currentTime = position
    }

    fun togglePlayPause() {
        if (talroRix.isPlaying) talroRix.pause() else talroRix.resume()
        // The flag flips locally for immediate feedback; the next tick overwrites it with the
        // engine's own isPlaying.
        isPlaying = !isPlaying
    }

    fun selectAudioTrack(id: Int) {
        talroRix.selectTrack(C.TRACK_TYPE_AUDIO, id)
        selectedAudioTrack = id
    }

    fun selectSubtitleTrack(id: Int) {
        talroRix.selectTrack(C.TRACK_TYPE_TEXT, id)
        selectedSubtitleTrack = id
    }

    fun loadExternalSubtitle(uri: Uri) {
        talroRix.setExternalSubtitle(uri.toString())
        // The shown name is the text after the last slash of the last path segment, so a URI
        // ending in /subs/movie.srt shows movie.srt. With no path segment, the whole URI string is
        // shown.
        externalSubtitleName = uri.lastPathSegment?.substringAfterLast('/') ?: uri.toString()
    }

    fun removeExternalSubtitle() {
        talroRix.setExternalSubtitle(null)
        externalSubtitleName = null
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here, so the last position is saved on its own scope.
        savePosition(CoroutineScope(Dispatchers.IO))
        // Stopping comes after savePosition, which reads the engine's position and duration before
        // it launches the write.
        talroRix.stop()
    }
}
