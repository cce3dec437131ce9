/*
 * Logs in through MainActivity against a MockWebServer that serves player_api and a late XMLTV
 * guide. It then opens the catch-up archive from a Live TV channel and from home, and ends on a
 * timeshift request. Every request path is kept in paths, so steps can wait on what the app asked
 * for as well as on what it shows. All programme times are minute offsets from now.
 */
package com.talrorix.app

import android.util.Base64
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.talrorix.app.utils.formatForArchive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLooper

/** The catch-up archive through MainActivity as a TV user: from a Live TV channel and from home, then a timeshift play. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ArchiveAppTest {
    private val minute = 60_000L
    /**
     * Floored to a whole minute, e.g. 12:34:56.789 becomes 12:34:00.000, so every offset lands on
     * a minute and Harbor Late, from -70 to -10, lasts exactly 60.
     */
    private val now = System.currentTimeMillis() / minute * minute
    /**
     * XMLTV stamp for now plus offset minutes, written in UTC with "+0000"; the expected timeshift
     * path is formatted in the device's zone, so it matches only if the start is read back in
     * local time.
     */
    private fun at(offset: Long) = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(now + offset * minute))
    private fun programme(channel: String, from: Long, to: Long, title: String) =
        """<programme start="${at(from)}" stop="${at(to)}" channel="$channel"><title>$title</title></programme>"""
    /**
     * epg_channel_id "ch$id" ties a stream to the guide's channel attribute; archive 1 gives
     * tv_archive 1 over 7 days, and archive 0 gives 0 and 0, as for City Talk.
     */
    private fun stream(id: Int, name: String, category: String, archive: Int) =
        """{"num":$id,"name":"$name","stream_type":"live","stream_id":$id,"epg_channel_id":"ch$id","category_id":"$category","tv_archive":$archive,"tv_archive_duration":${7 * archive}}"""
    /**
     * Filled from MockWebServer's threads while the test thread reads it, hence the copy-on-write
     * list.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path keeps its query string, so checks can match parameters such as
                // stream_id=101.
                paths += request.path!!
                val url = request.requestUrl!!
                // The guide comes late: the home's first channel gets its short EPG before it.
                if (url.encodedPath == "/xmltv.php") return MockResponse().setBodyDelay(1, TimeUnit.SECONDS).setBody("<tv>" +
                    programme("ch101", -200, -130, "Harbor Early") + programme("ch101", -70, -10, "Harbor Late") + programme("ch101", -10, 20, "Guide Now") +
                    programme("ch103", -40, -10, "Arena Replay") + programme("ch103", -10, 20, "Arena Live") + "</tv>")
                // Anything else, the timeshift .ts included, is recorded above and answered 404;
                // only the request itself is asserted.
                if (url.encodedPath != "/player_api.php") return MockResponse().setResponseCode(404)
                return MockResponse().setBody(when (url.queryParameter("action")) {
                    null -> """{"user_info":{"auth":1,"status":"Active"}}"""
                    "get_live_categories" -> """[{"category_id":"1","category_name":"News"},{"category_id":"2","category_name":"Sports"}]"""
                    "get_live_streams" -> "[${stream(101, "Harbor News", "1", 1)},${stream(102, "City Talk", "1", 0)},${stream(103, "Arena Sport", "2", 1)}]"
                    "get_short_epg" -> """{"epg_listings":[{"id":"1","title":"${Base64.encodeToString("Short Now".toByteArray(), Base64.NO_WRAP)}",
                        "start_timestamp":${(now - 10 * minute) / 1000},"stop_timestamp":${(now + 20 * minute) / 1000}}]}"""
                    else -> "[]"
                })
            }
        }
        // Started while the test instance is built, before the rule launches the activity, so the
        // login can reach it.
        start()
    }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each poll idles the main looper for 100 ms so that queued and delayed messages run, for up
     * to 20 s in all.
     */
    private fun waitUntil(condition: () -> Boolean) = rule.waitUntil(20_000) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

    private fun waitFor(matcher: SemanticsMatcher) = waitUntil { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun `the archive lists archive channels and their past programmes from a channel and from home, and plays one as timeshift`() {
        waitFor(hasText("Username"))
        rule.onNodeWithText("Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("demo123")
        rule.onNodeWithText("Server host").performTextInput(server.url("/").toString().trimEnd('/'))
        rule.onNodeWithText("LOGIN").performClick()
        waitFor(hasText("Live TV"))
        // Both the short EPG of channel 101 and the guide, which arrives a second late, must have
        // been fetched before the archive screens can list past programmes.
        waitUntil { paths.any { it.contains("get_short_epg&stream_id=101") } && paths.any { it.startsWith("/xmltv.php") } }

        // From a channel: Live TV's archive button opens its archive.
        rule.onNodeWithText("Live TV").performClick()
        waitFor(hasText("Arena Sport") and hasClickAction())
        rule.onNode(hasText("Arena Sport") and hasClickAction()).performClick()
        waitFor(hasText("Channel editor"))
        // Several clickable nodes can read Archive here; onLast takes the final one in the tree.
        rule.onAllNodes(hasText("Archive") and hasClickAction()).onLast().performClick()
        waitFor(hasText("Arena Replay"))
        // Arena Live, running from -10 to +20, must be absent, while Arena Replay, which ended at
        // -10, is listed.
        rule.onNodeWithText("Arena Live").assertDoesNotExist()

        // From home: the News category holds only Harbor News, whose past programmes are listed.
        back()
        waitFor(hasText("Channel editor"))
        back()
        waitFor(hasText("Downloads"))
        rule.onNodeWithText("Archive").performClick()
        waitFor(hasText("News") and hasClickAction())
        rule.onNode(hasText("News") and hasClickAction()).performClick()
        // These titles come only from the XMLTV guide; the short EPG carries nothing but Short
        // Now.
        waitFor(hasText("Harbor Late"))
        rule.onNodeWithText("Harbor Early").assertExists()
        // City Talk is in News but has tv_archive 0, so News lists Harbor News alone; Guide Now,
        // running from -10 to +20, must not appear either.
        rule.onNodeWithText("City Talk").assertDoesNotExist()
        rule.onNodeWithText("Guide Now").assertDoesNotExist()

        // Playing one asks the provider for its start and whole minutes.
        rule.onNodeWithText("Harbor Late").performClick()
        // Worked example: with now at 12:00 local time, Harbor Late started at 10:50 and ran 60
        // minutes, so the path ends in ":10-50/101.ts" after the date, with the user and password
        // ahead of the duration.
        val timeshift = "/timeshift/demo/demo123/60/${formatForArchive(now - 70 * minute)}/101.ts"
        waitUntil { timeshift in paths }
    }
}
