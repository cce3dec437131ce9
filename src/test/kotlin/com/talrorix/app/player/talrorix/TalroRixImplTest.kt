/*
 * Drives TalroRixImpl under Robolectric against a MockWebServer. Any .m3u8 path gets a one-segment
 * HLS playlist, and any other path gets the WAV below. Each test calls play and then pumps the
 * main looper until the engine's state flow reaches READY or ENDED. It gives up early if the error
 * flow turns non-null. One test checks that network URLs go through the given OkHttpClient, start
 * PlaybackService and are read as HLS when they end in .m3u8. The other checks that a local file
 * path plays without any request.
 */
package com.talrorix.app.player.talrorix

import android.app.Application
import android.os.Looper
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.player.PlaybackService
import okhttp3.OkHttpClient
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
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TalroRixImplTest {
    // One second of 8 kHz 16-bit mono silence as WAV: small, and a format every extractor set reads.
    private val wav = ByteArray(16000).let { data ->
        ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data.size).put(data).array()
    }
    /**
     * The dispatcher looks only at the path suffix, so both the mp4 URL and the playlist's seg1.ts
     * receive the WAV bytes. The playlist ends with EXT-X-ENDLIST, so HLS treats it as a finished
     * stream rather than a live one.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith(".m3u8")) MockResponse().setBody(
                    "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nseg1.ts\n#EXT-X-ENDLIST\n")
                else MockResponse().setBody(Buffer().write(wav))
        }
        start()
    }
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val engine = TalroRixImpl(app, OkHttpClient())

    @After
    fun tearDown() {
        engine.player.release()
        server.shutdown()
    }

    /**
     * Polls for at most 10 seconds of wall time. Each pass moves the main looper 10 ms forward so
     * player callbacks posted there run, then sleeps 5 ms for loader threads. The check fails at
     * once if the engine reports an error and puts that error in the message.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(engine.error.value == null && System.currentTimeMillis() < end) { "timed out; error: ${engine.error.value}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun awaitLoaded() = awaitUntil { engine.state.value.let { it == Player.STATE_READY || it == Player.STATE_ENDED } }

    @Test
    fun `network streams load through OkHttp and m3u8 as HLS`() {
        engine.play(server.url("/movie/u/p/1.mp4").toString())
        awaitLoaded()
        val stream = server.takeRequest()
        assertEquals("/movie/u/p/1.mp4", stream.path)
        assertTrue(stream.getHeader("User-Agent")!!.startsWith("okhttp"))
        assertEquals(PlaybackService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        engine.play(server.url("/live/u/p/1.m3u8").toString())
        // The mp4 request was already taken, so a count of 3 means the playlist and the segment it
        // names have both been fetched. The next two takeRequest calls return them in that order.
        awaitUntil { server.requestCount >= 3 }
        assertEquals("/live/u/p/1.m3u8", server.takeRequest().path)
        assertEquals("/live/u/p/seg1.ts", server.takeRequest().path)
    }

    @Test
    fun `a downloaded file plays from its path without the network`() {
        val file = File(app.cacheDir, "movie 1.wav").apply { writeBytes(wav) }
        engine.play(file.path)
        awaitLoaded()
        // A count of 0 shows the path was opened as a file, even though its name contains a space
        // and no scheme.
        assertEquals(0, server.requestCount)
    }
}
