/*
 * Runs Live TV, the activation overlay and the phone dashboard through MainActivity against one
 * MockWebServer that answers both the provider API and /check.php. Each request URL is kept in
 * requests, so tests can wait for stream and activation calls. activation is read on every
 * dispatch, so a test can change the answer after the activity has launched and before the check
 * is made.
 */
package com.talrorix.app

import android.util.Base64
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Live TV, the activation overlay and the phone dashboard through MainActivity, over a provider on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LiveTvScreenTest {
    /**
     * Seconds, the unit of the short EPG's start and stop timestamps.
     */
    private val now = System.currentTimeMillis() / 1000
    private var activation = """{"status":"active","expire_date":"2030-01-01"}"""
    private val requests = CopyOnWriteArrayList<HttpUrl>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!.also { requests += it }
                // The key is the path plus the action, and a missing action gives "null", e.g.
                // "/check.php?null"; keys not listed, the /live stream among them, get 404.
                return when (url.encodedPath + "?" + url.queryParameter("action")) {
                    "/player_api.php?null" -> """{"user_info":{"auth":1,"username":"demo","status":"Active","exp_date":"1924992000","is_trial":"0","active_cons":"0","created_at":"1704067200","max_connections":"3"}}"""
                    "/player_api.php?get_live_categories" -> """[{"category_id":"1","category_name":"News"},{"category_id":"2","category_name":"Sports"}]"""
                    "/player_api.php?get_live_streams" -> """[{"num":1,"name":"Harbor News","stream_id":101,"category_id":"1"},
                        {"num":2,"name":"Arena Sport","stream_id":102,"category_id":"2"},{"num":3,"name":"City News","stream_id":103,"category_id":"1"}]"""
                    "/player_api.php?get_short_epg" -> """{"epg_listings":[${program("Morning Briefing", now - 600, now + 1200)},${program("Weather Hour", now + 1200, now + 1800)}]}"""
                    "/check.php?null" -> activation
                    else -> null
                }?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
        start()
        // Set after start() because url() needs the bound port; it sends the activation check to
        // this server.
        System.setProperty("activation.url", url("/").toString())
    }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Titles are Base64-encoded, and times go in as quoted strings.
     */
    private fun program(title: String, start: Long, stop: Long) =
        """{"title":"${Base64.encodeToString(title.toByteArray(), Base64.NO_WRAP)}","start_timestamp":"$start","stop_timestamp":"$stop"}"""

    /**
     * A substring match, so a label is also found inside a longer text.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun await(condition: () -> Boolean) = rule.waitUntil(20_000, condition)

    private fun checks() = requests.filter { it.encodedPath == "/check.php" }

    /** A new user's Xtream login through the form. */
    private fun login() {
        await { shown("Server host") }
        // hasSetTextAction picks the input field rather than other nodes with the same label text.
        rule.onNode(hasText("Server host") and hasSetTextAction()).performTextInput(server.url("/").toString().trimEnd('/'))
        rule.onNode(hasText("Username") and hasSetTextAction()).performTextInput("demo")
        rule.onNode(hasText("Password") and hasSetTextAction()).performTextInput("demo123")
        rule.onNodeWithText("LOGIN").performClick()
    }

    private fun openLiveTv() {
        login()
        await { shown("Live TV") }
        rule.onNodeWithText("Live TV").performClick()
    }

    @After
    fun tearDown() {
        // Cleared so that the property does not carry over into later tests.
        System.clearProperty("activation.url")
        server.shutdown()
    }

    @Test
    fun `home to Live TV lists the provider's channels, a category filters them and a channel plays with its now and next`() {
        openLiveTv()
        await { shown("City News") }
        rule.onNodeWithText("Sports").performClick()
        // Sports holds Arena Sport only, so Harbor News drops out of the list.
        await { !shown("Harbor News") }

        rule.onNodeWithText("Arena Sport").performClick()
        await { requests.any { it.encodedPath == "/live/demo/demo123/102.ts" } }
        // Weather Hour starts when Morning Briefing ends, at now plus 20 minutes, so it is the
        // next programme.
        await { shown("Weather Hour") }
    }

    @Test
    fun `a refused activation covers Live TV with the device id and status, and retry asks the server again`() {
        activation = """{"status":"expired","expire_date":"2020-01-01","plan":"trial"}"""
        openLiveTv()
        await { shown("Status: Expired") }
        // The shown id must equal the device_id that the app last sent to /check.php.
        rule.onNodeWithText("Device activation ID: ${checks().last().queryParameter("device_id")}").assertExists()

        // Counted before Refresh status, so the wait needs a new request, not an earlier one.
        val asked = checks().size
        rule.onNodeWithText("Refresh status").performClick()
        await { checks().size > asked }
    }

    /**
     * Phone portrait qualifiers replace the class's TV ones; here the channel list shows right
     * after login, without opening Live TV.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    fun `on a phone the dashboard shows the channel list and the account dialog the provider's user info`() {
        login()
        await { shown("City News") }
        rule.onNodeWithContentDescription("Account info").performClick()
        await { shown("Max connections") }
        rule.onNodeWithText("demo").assertExists()
        // 3 is max_connections from the user_info answer.
        rule.onNodeWithText("3").assertExists()
    }
}
