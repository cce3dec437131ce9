/*
 * Drives PlayerViewModel against a real media engine whose requests all go to a MockWebServer,
 * which serves live and EPG JSON, an M3U list, an HLS playlist and, for any other path, one second
 * of silent WAV audio. Each view model is assembled by hand from the DI module providers and
 * shares one repository, one prefs file and one engine with the others. Tests start playback
 * through play, poll with awaitUntil on the paths the dispatcher records or on the engine's state,
 * and tearDown releases the player, database and server.
 */
package com.talrorix.app.presentation.player

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.di.AppModule
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.player.talrorix.TalroRixImpl
import com.talrorix.app.util.LocaleHelper
import com.talrorix.app.utils.DeviceIdManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs under Robolectric with a plain Application, so no dependency-injection container starts and
 * each collaborator is built in the fields below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerViewModelTest {
    // One second of 8 kHz 16-bit mono silence as WAV, the stand-in for every stream.
    private val wav = ByteBuffer.allocate(16044).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(16036).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1)
        .putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(16000).array()
    /**
     * Every request path in arrival order; copy-on-write because the dispatcher adds from the
     * server's threads while the test thread reads.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Recorded before any response is chosen, so fetches sees a request whatever the
                // engine later does with the body.
                val path = request.path!!.also { paths += it }
                return when {
                    "get_live_streams" in path -> MockResponse().setBody(
                        """[{"num":1,"name":"Harbor News","stream_id":101,"stream_icon":"","category_id":"1","direct_source":""}]""")
                    "get_short_epg" in path -> MockResponse().setBody(
                        """{"epg_listings":[{"id":"1","title":"SGFyYm9yIE1vcm5pbmc=","start_timestamp":"${now - 600}","stop_timestamp":"${now + 600}"}]}""")
                    // The single M3U entry points back at this server, which is why the M3U case
                    // waits for /m3u/bay.ts.
                    path.endsWith(".m3u") -> MockResponse().setBody("#EXTM3U\n#EXTINF:-1,Bay Radio\n${url("/m3u/bay.ts")}\n")
                    // A one-segment HLS playlist; its relative seg.ts resolves against the
                    // playlist URL and falls through to the WAV body.
                    path.endsWith(".m3u8") -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\nseg.ts\n#EXT-X-ENDLIST\n")
                    else -> MockResponse().setBody(Buffer().write(wav))
                }
            }
        }
        start()
    }
    /**
     * Declared after server yet usable in its dispatcher, which reads it only when a request
     * arrives, after construction; in seconds, like the EPG timestamps.
     */
    private val now = System.currentTimeMillis() / 1000
    private val creds = UserCredentials(server.url("").toString().trimEnd('/'), "u", "p")
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = app.getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE)
    private val db = DatabaseModule.provideAppDatabase(app)
    private val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())
    private val repository = AppModule.provideRepository(
        NetworkModule.provideXtreamApiService(retrofit), NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
        DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs
    )
    /**
     * One engine for the whole test, so a second view model plays on the same player.
     */
    private val engine = TalroRixImpl(app, NetworkModule.provideOkHttpClient())

    private fun viewModel() = PlayerViewModel_Factory.newInstance(
        AppModule.provideGetStreamUrlUseCase(prefs), repository,
        AppModule.provideActivationRepository(NetworkModule.provideActivationApiService(retrofit)),
        DeviceIdManager(app), engine, app
    )

    @After
    fun tearDown() {
        engine.player.release()
        db.close()
        server.shutdown()
    }

    /**
     * Waits up to ten seconds, advancing the main looper 10 ms per round, and fails at once if the
     * engine reports an error, so a bad stream is not mistaken for a timeout.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(engine.error.value == null && System.currentTimeMillis() < end) { "timed out; error: ${engine.error.value}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun PlayerViewModel.play(id: Int, type: String, ext: String? = null, start: String? = null, minutes: Int? = null, c: UserCredentials = creds) =
        loadStream(id, "Item $id", null, c, type, ext, start, minutes)

    /**
     * The request alone is the check, not whether playback starts.
     */
    private fun fetches(path: String, load: () -> Unit) {
        load()
        awaitUntil { path in paths }
    }

    /**
     * STATE_ENDED counts too, since the one-second clip may finish before a poll sees STATE_READY.
     */
    private fun awaitReady() = awaitUntil { engine.state.value.let { it == Player.STATE_READY || it == Player.STATE_ENDED } }

    @Test
    fun `each stream type plays from its URL, a live channel with its name and EPG`() {
        val vm = viewModel()
        vm.play(101, "live")
        // The EPG listing spans ten minutes either side of now, so it is current; the .ts request
        // shows the default live URL without HLS.
        awaitUntil { vm.currentProgram != null }
        awaitUntil { "/live/u/p/101.ts" in paths }
        assertEquals("Harbor News", vm.currentChannel?.name)
        assertEquals("Harbor Morning", vm.currentProgram?.title)

        // commit, not apply, so the flag is written before the next play builds its URL, which
        // then ends in .m3u8.
        prefs.edit().putBoolean("prefer_hls", true).commit()
        fetches("/live/u/p/101.m3u8") { vm.play(101, "live") }
        fetches("/movie/u/p/201.mkv") { vm.play(201, "movie", "mkv") }
        // The extension is given with a leading dot here and without one for the movie; both yield
        // a single dot in the path.
        fetches("/series/u/p/301.mp4") { vm.play(301, "series", ".mp4") }
        // Archive URLs carry the duration in minutes before the start time, then the channel id
        // with .ts.
        fetches("/timeshift/u/p/60/2024-01-01:10-00/101.ts") { vm.play(101, "archive", start = "2024-01-01:10-00", minutes = 60) }

        val file = File(app.cacheDir, "my movie.wav").apply { writeBytes(wav) }
        // The file name has a space and the path is URI-encoded, so the check below shows it is
        // decoded back to the file's own URI.
        vm.play(7, "download", Uri.encode(file.path))
        awaitReady()
        assertEquals(Uri.fromFile(file), engine.player.currentMediaItem!!.localConfiguration!!.uri)

        // An M3U login has no live URL: the channel's own source plays.
        runBlocking { repository.parseM3u(server.url("/list.m3u").toString()) }
        fetches("/m3u/bay.ts") { vm.play(1, "live", c = UserCredentials(isM3u = true, m3uUrl = server.url("/list.m3u").toString())) }
    }

    @Test
    fun `a movie's position is saved when the player closes, resumed and listed in continue watching`() {
        // With auto-play off the player stays paused after the seek, so the position holds at 600
        // instead of running on.
        prefs.edit().putBoolean("auto_play", false).commit()
        val vm = viewModel()
        vm.play(201, "movie", "mkv")
        awaitReady()
        vm.seekTo(600)
        awaitUntil { engine.currentPosition == 600L && vm.duration == 1000L }
        assertEquals(false, engine.isPlaying)
        // Clearing a store that holds the view model calls its onCleared, the close that the
        // position save hangs on; the save is then polled for, as it completes asynchronously.
        ViewModelStore().apply { put("player", vm) }.clear()

        awaitUntil { runBlocking { repository.getPosition(201, "movie") } == Pair(600L, 1000L) }
        val item = runBlocking { repository.getContinueWatching().first() }.single()
        assertEquals(listOf(201, "movie", "mkv", 600L), listOf(item.streamId, item.streamType, item.containerExtension, item.lastPosition))

        // A fresh view model on the same repository and engine is expected to seek to the stored
        // 600.
        viewModel().play(201, "movie", "mkv")
        awaitUntil { engine.currentPosition == 600L }
    }

    @Test
    fun `a chosen audio track is selected and an external subtitle is added and removed`() {
        val vm = viewModel()
        vm.play(201, "movie", "mp4")
        awaitUntil { vm.audioTracks.isNotEmpty() }
        vm.selectAudioTrack(vm.audioTracks.first().id)
        assertEquals(1, engine.player.trackSelectionParameters.overrides.size)
        // -1 turns subtitles off by disabling the text track type rather than by adding an
        // override.
        vm.selectSubtitleTrack(-1)
        assertTrue(C.TRACK_TYPE_TEXT in engine.player.trackSelectionParameters.disabledTrackTypes)

        // The subtitle is attached to the current media item at once, named after the last segment
        // of its URI.
        vm.loadExternalSubtitle(Uri.parse(server.url("/subs/film.srt").toString()))
        assertEquals("film.srt", vm.externalSubtitleName)
        assertEquals(1, engine.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.size)
        vm.removeExternalSubtitle()
        assertEquals(0, engine.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.size)
    }
}
