/*
 * Wraps one ExoPlayer whose renderers get their decoders from codecSelector and whose media
 * sources read network URLs through the injected OkHttpClient. A listener copies state changes and
 * errors into the two StateFlows. play() clears the error, turns a URL or path into a media item,
 * starts playback and starts PlaybackService, whose onCreate puts this player in a media session.
 * getTracks packs the group and track index into one int that selectTrack unpacks.
 * setExternalSubtitle rebuilds the current item at the same position.
 */
package com.talrorix.app.player.talrorix

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.talrorix.app.player.PlaybackService
import com.talrorix.app.presentation.player.PlayerTrack
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient
import java.io.File
import java.util.Locale
import javax.inject.Inject

class TalroRixImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    okHttpClient: OkHttpClient
) : TalroRix {
    override var hardwareAcceleration = true

    // With acceleration off, software decoders are tried first and hardware ones stay as fallback.
    private val codecSelector = MediaCodecSelector { mimeType, secure, tunneling ->
        val infos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling)
        // sortedByDescending on a Boolean puts true first and is stable. Software-only decoders
        // therefore lead in their default order, with hardware ones after them.
        if (hardwareAcceleration) infos else infos.sortedByDescending { it.softwareOnly }
    }

    // Network URLs go through the shared OkHttpClient; file:// and plain paths are read locally.
    override val player: ExoPlayer = ExoPlayer.Builder(
        context,
        DefaultRenderersFactory(context).setMediaCodecSelector(codecSelector).setEnableDecoderFallback(true)
    ).setMediaSourceFactory(
        DefaultMediaSourceFactory(DefaultDataSource.Factory(context, OkHttpDataSource.Factory(okHttpClient)))
    ).build()

    private val _state = MutableStateFlow(Player.STATE_IDLE)
    override val state: StateFlow<Int> = _state
    private val _error = MutableStateFlow<PlaybackException?>(null)
    override val error: StateFlow<PlaybackException?> = _error

    init {
        player.addListener(object : Player.Listener {
            // Every change is copied, so state shows IDLE after stop() and ENDED when a file
            // finishes.
            override fun onPlaybackStateChanged(playbackState: Int) { _state.value = playbackState }
            override fun onPlayerError(error: PlaybackException) { _error.value = error }
        })
    }

    override val isPlaying get() = player.isPlaying
    override val currentPosition get() = player.currentPosition
    override val duration get() = player.duration.coerceAtLeast(0L)
    override val bufferedPercentage get() = player.bufferedPercentage

    override fun play(url: String) {
        _error.value = null
        val uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
        player.setMediaItem(MediaItem.Builder().setUri(uri).apply {
            // Only the path is tested, ignoring case, so /live.M3U8?token=1 counts as HLS. Other
            // items carry no MIME type and are left to the media source factory to classify.
            if (uri.path.orEmpty().endsWith(".m3u8", ignoreCase = true)) setMimeType(MimeTypes.APPLICATION_M3U8)
        }.build())
        player.prepare()
        player.play()
        // A running service gets no second onCreate, so its session is built once however often
        // play() is called.
        context.startService(Intent(context, PlaybackService::class.java))
    }

    override fun pause() = player.pause()
    override fun resume() = player.play()
    override fun stop() = player.stop()
    override fun seekTo(positionMs: Long) = player.seekTo(positionMs)

    // A track's id is its group index * 1000 + its index in the group.
    override fun getTracks(trackType: Int): List<PlayerTrack> =
        player.currentTracks.groups.flatMapIndexed { g, group ->
            if (group.type != trackType) emptyList()
            else (0 until group.length).filter { group.isTrackSupported(it) }.map { t ->
                val format = group.getTrackFormat(t)
                // Unsupported tracks are skipped, but t keeps its place in the group, so ids still
                // decode. For example, an unlabelled track 0 in group 2 with language de gets id
                // 2000 and, on an English device, the name German. With no language either, it is
                // named Track 1.
                PlayerTrack(g * 1000 + t, format.label
                    ?: format.language?.let { Locale.forLanguageTag(it).displayName } ?: "Track ${t + 1}")
            }
        }

    override fun selectTrack(trackType: Int, id: Int) {
        // A negative id disables the type. Any valid id clears that flag, so picking a subtitle
        // after turning subtitles off works.
        val builder = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(trackType, id < 0)
        // Decodes a getTracks id against the current tracks: 2001 gives group 2001 / 1000 = 2 and
        // track 2001 % 1000 = 1. The id must therefore come from the media now loaded.
        if (id >= 0) builder.setOverrideForType(
            TrackSelectionOverride(player.currentTracks.groups[id / 1000].mediaTrackGroup, id % 1000))
        player.trackSelectionParameters = builder.build()
    }

    override fun setExternalSubtitle(uri: String?) {
        val item = player.currentMediaItem ?: return
        val subtitles = listOfNotNull(uri?.let {
            // A URI without a dot yields the whole string here, which, like any unknown extension,
            // falls through to SubRip.
            val mimeType = when (it.substringAfterLast('.').lowercase()) {
                "vtt" -> MimeTypes.TEXT_VTT
                "ass", "ssa" -> MimeTypes.TEXT_SSA
                else -> MimeTypes.APPLICATION_SUBRIP
            }
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(it)).setMimeType(mimeType)
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build()
        })
        // Passing the current position makes the rebuilt item start where playback was. A null uri
        // gives an empty list, which drops any earlier side-loaded file.
        player.setMediaItem(item.buildUpon().setSubtitleConfigurations(subtitles).build(), player.currentPosition)
        // The replaced item must be prepared again; playWhenReady is untouched, so media that was
        // playing carries on.
        player.prepare()
    }
}
