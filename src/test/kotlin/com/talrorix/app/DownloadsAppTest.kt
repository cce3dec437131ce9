/*
 * Follows one movie download through MainActivity. It is started from the details screen, listed
 * while downloading, completed by hand and played, then deleted while a second download stays.
 * Robolectric's DownloadManager only records requests, so the test takes the recorded request,
 * writes the WAV to its destination, marks it successful and sends the completion broadcast
 * itself. The dispatcher answers by action alone, so every other request, the movie URL too, gets
 * the login JSON or an empty list.
 */
package com.talrorix.app

import android.app.DownloadManager
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Downloads through MainActivity as a TV user: details, the Downloads screen, the host's completion broadcast, the player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class DownloadsAppTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(when (request.requestUrl!!.queryParameter("action")) {
                null -> """{"user_info":{"auth":1,"status":"Active"}}"""
                "get_vod_categories" -> """[{"category_id":"10","category_name":"Action"}]"""
                "get_vod_streams" -> """[{"num":1,"name":"Iron Coast","stream_type":"movie","stream_id":201,"category_id":"10"}]"""
                "get_vod_info" -> """{"info":{"name":"Iron Coast"},"movie_data":{"stream_id":201,"container_extension":"mp4"}}"""
                "get_short_epg" -> "{}"
                else -> "[]"
            })
        }
        start()
    }
    /**
     * Declared after server, so the port is bound when the URL is taken; the trailing slash is
     * dropped.
     */
    private val base = server.url("/").toString().trimEnd('/')
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * present = false turns the wait around, polling until no node matches.
     */
    private fun waitFor(matcher: SemanticsMatcher, present: Boolean = true) = rule.waitUntil(20_000) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present
    }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    /** 1 MiB of 8 kHz 16-bit mono silence as WAV: 65 s long. */
    private val wav = ByteArray(1 shl 20).let { data ->
        ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data.size).put(data).array()
    }

    @Test
    fun `a movie downloaded from its details is listed, done after the completion broadcast, plays its file and is deleted alone`() {
        waitFor(hasText("Username"))
        rule.onNodeWithText("Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("demo123")
        rule.onNodeWithText("Server host").performTextInput(base)
        rule.onNodeWithText("LOGIN").performClick()
        waitFor(hasText("Movies"))
        rule.onNodeWithText("Movies").performClick()
        waitFor(hasText("Iron Coast") and hasClickAction())
        rule.onNode(hasText("Iron Coast") and hasClickAction()).performClick()
        waitFor(hasContentDescription("Download"))
        rule.onNodeWithContentDescription("Download").performClick()
        waitFor(hasContentDescription("Delete download"))
        back()
        waitFor(hasText("Iron Coast") and hasClickAction())
        back()
        waitFor(hasText("Downloads"))
        rule.onNodeWithText("Downloads").performClick()
        // Both texts on one node: the merged row of Iron Coast, still marked DOWNLOADING.
        waitFor(hasText("Iron Coast") and hasText("DOWNLOADING"))
        // A second download is added straight through downloadHelper, so the later delete can be
        // shown to remove Iron Coast only.
        rule.activity.downloadHelper.downloadStream(202, "$base/movie/demo/demo123/202.mkv", "Night Runner", "")
        waitFor(hasText("Night Runner"))

        // The host's download service writes the file and reports it done.
        val item = runBlocking { rule.activity.repository.getAllDownloads().first() }.single { it.streamId == 201 }
        val request = shadowOf(shadowOf(rule.activity.getSystemService(DownloadManager::class.java)).getRequest(item.downloadId))
        // The URL is built from the host, the credentials, the stream id and the mp4 container
        // that get_vod_info reported.
        assertEquals("$base/movie/demo/demo123/201.mp4", request.uri.toString())
        // Creates the destination's folders first, since writeBytes does not.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(wav)
        // Status and size are set on the shadow request before the broadcast, so a query made on
        // receipt sees the finished download.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        request.totalSize = wav.size.toLong()
        rule.activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, item.downloadId))
        // The row shows 1 MB for the 1,048,620-byte file once the completion broadcast has been
        // handled.
        waitFor(hasText("Iron Coast") and hasText("1 MB"))

        // The player reads the file's length from the local copy.
        rule.onNode(hasText("Iron Coast") and hasText("1 MB")).performClick()
        waitFor(hasText("IRON COAST"))
        // 1,048,576 data bytes at 16,000 bytes per second are 65.5 s, shown as 01:05 in whole
        // seconds.
        waitFor(hasText("01:05"))
        back()
        waitFor(hasText("Night Runner"))
        // The clickable node inside the finished Iron Coast row; its click removes that download.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText("Iron Coast") and hasText("1 MB"))).performClick()
        waitFor(hasText("Iron Coast"), present = false)
        rule.onNodeWithText("Night Runner").assertExists()
        // Only Night Runner, stream 202, is left in the repository, and the Iron Coast file is
        // gone from disk.
        assertEquals(listOf(202), runBlocking { rule.activity.repository.getAllDownloads().first() }.map { it.streamId })
        assertFalse(File(item.filePath).exists())
    }
}
