/*
 * Plays a movie and a series episode through MainActivity against a MockWebServer that answers the
 * API by action and serves stubs/sample.ts for other requests that carry no action. Every path is
 * kept in paths, so tests can check which stream URL the player asked for. Waits advance the
 * compose clock and the main looper together, since the compose clock is set not to advance by
 * itself. The movie test also takes the engine from PlaybackService and drives picture-in-picture
 * by hand.
 */
package com.talrorix.app

import android.content.res.Configuration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.media3.common.Player
import com.talrorix.app.player.PlaybackService
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The player route through MainActivity, as the movie and series details screens open it, over a provider on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class PlayerScreenTest {
    /**
     * Declared before the server, but the activity is launched only when the rule runs, after the
     * server has started.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val paths = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.also { paths += it }
                return when (request.requestUrl!!.queryParameter("action")) {
                    // The sample clip is read from stubs/ under the working directory on each
                    // request, and a missing file makes the dispatch throw.
                    null -> if ("player_api" in path) MockResponse().setBody("""{"user_info":{"auth":1,"status":"Active"}}""")
                        else MockResponse().setBody(Buffer().write(File("stubs/sample.ts").readBytes()))
                    "get_vod_categories" -> MockResponse().setBody("""[{"category_id":"10","category_name":"Action"}]""")
                    "get_vod_streams" -> MockResponse().setBody("""[{"num":1,"name":"Night Runner","stream_type":"movie","stream_id":202,"category_id":"10","container_extension":"mkv"}]""")
                    "get_vod_info" -> MockResponse().setBody("""{"info":{"name":"Night Runner"},"movie_data":{"stream_id":202,"container_extension":"mkv"}}""")
                    "get_series_categories" -> MockResponse().setBody("""[{"category_id":"21","category_name":"Drama"}]""")
                    "get_series" -> MockResponse().setBody("""[{"name":"Small Town Clinic","series_id":302,"category_id":"21"},{"name":"Pixel Pirates","series_id":303,"category_id":"21"}]""")
                    "get_series_info" -> MockResponse().setBody("""{"info":{"name":"Pixel Pirates"},"episodes":{"1":[{"id":"4101","episode_num":1,"title":"Pilot","container_extension":"mp4"}]}}""")
                    else -> MockResponse().setBody("[]")
                }
            }
        }
        start()
    }

    @After
    fun tearDown() = server.shutdown()

    // Both clocks advance here: the compose clock a frame at a time (spinners never let it go idle by itself), the looper's by 100 ms.
    private fun awaitUntil(condition: () -> Boolean) {
        // From here on the compose clock moves only when this loop advances it.
        rule.mainClock.autoAdvance = false
        // A wall-clock deadline of 30 s; check throws "timed out" once it has passed.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeByFrame()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Gives the server and player threads real time between polls.
            Thread.sleep(10)
        }
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun login() {
        awaitUntil { shown("LOGIN") }
        rule.onNodeWithText("Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("demo123")
        rule.onNodeWithText("Server host").performTextInput("http://127.0.0.1:${server.port}")
        rule.onNodeWithText("LOGIN").performClick()
    }

    @Test
    fun `a movie opened from its details plays in the player, seeks, enters picture-in-picture and goes back`() {
        login()
        awaitUntil { shown("Movies") }
        rule.onNodeWithText("Movies").performClick()
        awaitUntil { shown("Night Runner") }
        rule.onNodeWithText("Night Runner").performClick()
        awaitUntil { shown("Watch now") }
        rule.onNodeWithText("Watch now").performClick()

        // The service, injected through the Hilt component, holds the player's engine in its session.
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        // Exactly one session, so talroRix below is the engine playing this movie.
        assertEquals(1, service.sessions.size)
        val engine = service.talroRix
        awaitUntil { engine.state.value == Player.STATE_READY }
        // The movie URL uses stream 202 and the mkv container that the API reported.
        assertTrue("/movie/demo/demo123/202.mkv" in paths)
        assertEquals(PlaybackService::class.java.name, shadowOf(rule.activity.application).nextStartedService.component!!.className)
        // The 3 s clip plays on; the slider in the info bar (a tap brings it back after 5 s) takes it back.
        awaitUntil { engine.currentPosition > 1500 }
        // The info bar may have hidden by now; a tap on the root shows it again.
        if (!shown("NIGHT RUNNER")) rule.onRoot().performClick()
        awaitUntil { shown("NIGHT RUNNER") }
        // Sets the slider's progress through its semantics action; the position must then be under
        // 1 s, behind the 1.5 s already reached.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(200f) }
        assertTrue(engine.currentPosition < 1000)

        rule.onNodeWithContentDescription("Picture in picture").performClick()
        // PiP mode is on, but the info still shows until the mode change callback is delivered
        // below.
        assertTrue(rule.activity.isInPictureInPictureMode && shown("NIGHT RUNNER"))
        // The callback is invoked by hand; after it the upper-case title must disappear.
        rule.runOnUiThread { rule.activity.onPictureInPictureModeChanged(true, Configuration()) }
        awaitUntil { !shown("NIGHT RUNNER") }
        // Leaves PiP again before Back.
        rule.runOnUiThread { rule.activity.onPictureInPictureModeChanged(false, Configuration()) }

        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // Back lands on the details, where the title shows in its own case and the player's
        // upper-case title is gone.
        awaitUntil { shown("Night Runner") && !shown("NIGHT RUNNER") }
    }

    @Test
    fun `each series of the TV grid shows in its own card, and an episode of the one picked plays`() {
        login()
        awaitUntil { shown("Series") }
        rule.onNodeWithText("Series").performClick()
        awaitUntil { shown("Small Town Clinic") && shown("Pixel Pirates") }
        rule.onNodeWithText("Pixel Pirates").performClick()
        // get_series_info answers Pixel Pirates for any series, and its episode 1 Pilot is shown
        // as "1. Pilot".
        awaitUntil { shown("1. Pilot") }
        rule.onNodeWithContentDescription("Pilot").performClick()
        // The episode URL takes the episode id 4101 and its mp4 container.
        awaitUntil { "/series/demo/demo123/4101.mp4" in paths }
    }
}
