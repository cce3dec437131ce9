/*
 * Runs MainActivity under Robolectric, logs in for real through the login form against a
 * MockWebServer that plays an Xtream-style provider and an activation endpoint, then works through
 * search, favourites, the phone search layout and the activation overlay. Every test starts with
 * login(), then moves on by polling: semantics nodes through waitFor, and network requests through
 * requested. Neither the Compose tree nor the server answers synchronously, so the polling is
 * needed. The dispatcher records each request path in `paths`, and the tests read that list to
 * prove a click reached the network, for example a details or playback URL.
 */
package com.talrorix.app

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search and favourites through MainActivity: login form, NavHost routes, Hilt view models, repository and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SearchFavoritesScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Thread-safe list: MockWebServer's dispatcher thread appends to it while waitUntil reads it
     * on the test thread.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path is recorded with its query string, so checks such as
                // "action=get_vod_info&vod_id=201" can match on a substring.
                paths += request.path!!
                val url = request.requestUrl!!
                // Every /check.php request gets an expired status. The retry test depends on this
                // to keep the overlay and its "Refresh status" button on screen.
                if (url.encodedPath == "/check.php") return MockResponse().setBody("""{"status":"expired","expire_date":"2024-01-01","plan":"trial"}""")
                // Every other path besides player_api.php gets an empty `<tv/>` body.
                if (url.encodedPath != "/player_api.php") return MockResponse().setBody("<tv/>")
                return MockResponse().setBody(
                    when (url.queryParameter("action")) {
                        // A request with no action is the login call. "auth":1 with status
                        // "Active" is what lets the login form get through.
                        null -> """{"user_info":{"auth":1,"status":"Active","exp_date":"1924992000"},"server_info":{}}"""
                        "get_live_streams" -> """[{"name":"Harbor News","stream_type":"live","stream_id":101,"category_id":"1"}]"""
                        "get_vod_streams" -> """[{"name":"Dark Harbor","stream_type":"movie","stream_id":201,"category_id":"10","container_extension":"mp4"}]"""
                        "get_series" -> """[{"name":"Harbor Lights","series_id":301,"category_id":"21"}]"""
                        "get_vod_info" -> """{"info":{"name":"Dark Harbor"},"movie_data":{"stream_id":201,"container_extension":"mp4"}}"""
                        "get_series_info" -> """{"seasons":[],"info":{"name":"Harbor Lights"},"episodes":{}}"""
                        else -> "[]"
                    }
                )
            }
        }
        // The server starts while the test instance is being built, so server.url is ready when
        // login() types the host.
        start()
    }
    /**
     * These fixtures use the same stream ids as the server's catalogue (101, 201, 301). A click on
     * a favourite therefore produces a request the server knows.
     */
    private val channel = LiveChannel(1, "Harbor News", "live", 101, "", categoryId = "1", directSource = "")
    private val movie = VodItem(1, "Dark Harbor", "movie", 201, "", added = "", categoryId = "10", containerExtension = "mp4", directSource = "")
    /**
     * The series is a copy of the movie with the kind changed to "series", so both share every
     * other field.
     */
    private val series = movie.copy(name = "Harbor Lights", streamType = "series", streamId = 301, categoryId = "21")

    @After
    fun tearDown() {
        // System properties outlive the test. Clearing this one keeps the retry test's activation
        // URL from reaching later tests in the same JVM.
        System.clearProperty("activation.url")
        server.shutdown()
    }

    /**
     * Waits up to 20 s until the number of matches is zero exactly when `gone` is true: the
     * default waits for a node to appear, gone = true waits for it to vanish. The unmerged tree is
     * searched, so text nested inside clickable cards is found too.
     */
    private fun waitFor(matcher: SemanticsMatcher, gone: Boolean = false) = rule.waitUntil(20_000) {
        rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() == gone
    }

    /**
     * Polls the recorded request paths until one contains `part`. waitUntil fails the test if none
     * arrives within 20 s.
     */
    private fun requested(part: String) = rule.waitUntil(20_000) { paths.any { part in it } }

    /**
     * The three text fields are filled by position: username, password, then host. The trailing
     * slash of server.url("/") is trimmed so the host is a bare base URL.
     */
    private fun login() {
        waitFor(hasText("LOGIN"))
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("demo")
        fields[1].performTextInput("demo123")
        fields[2].performTextInput(server.url("/").toString().trimEnd('/'))
        rule.onNodeWithText("LOGIN").performClick()
    }

    private fun search(query: String) {
        waitFor(hasSetTextAction())
        // The field is cleared first; otherwise a second search would append to the previous
        // query.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(query)
    }

    /** The heart inside the poster card titled [name]. */
    private fun heartOf(name: String) =
        rule.onNode(hasClickAction() and hasAnyAncestor(hasClickAction() and hasAnyDescendant(hasText(name))), useUnmergedTree = true)

    @Test
    fun `a movie result opens its details and a channel result plays`() {
        login()
        waitFor(hasText("Search"))
        rule.onNodeWithText("Search").performClick()
        // "da" matches the movie "Dark Harbor" from the server's VOD list.
        search("da")
        waitFor(hasText("Dark Harbor"))
        rule.onNodeWithText("Dark Harbor", useUnmergedTree = true).performClick()
        requested("action=get_vod_info&vod_id=201")
        // The search field disappearing shows that navigation left the search screen for the
        // movie's details.
        waitFor(hasSetTextAction(), gone = true)
        rule.onNodeWithText("Dark Harbor").assertIsDisplayed()
        // The back dispatcher must be called on the main thread, so the call goes through
        // runOnUiThread.
        rule.activity.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        search("news")
        waitFor(hasText("Harbor News"))
        rule.onNodeWithText("Harbor News", useUnmergedTree = true).performClick()
        // Playing channel 101 requests its stream URL, built from the logged-in username and
        // password. The trailing dot leaves the container extension unchecked.
        requested("/live/demo/demo123/101.")
    }

    @Test
    fun `the favourites tabs list each kind from the database and removing one removes it`() {
        login()
        waitFor(hasText("Favorites"))
        // The activity's injected repository is used, so the favourites go into the same Room
        // database the screens read.
        val repository = rule.activity.repository
        // The favourites are inserted through the repository rather than the UI, so the tabs must
        // list them from the database.
        runBlocking { repository.addFavorite(channel); repository.addFavoriteMovie(movie); repository.addFavoriteSeries(series) }
        rule.onNodeWithText("Favorites").performClick()
        // Harbor News appears without picking a tab, so the live tab is the one open after
        // entering Favorites.
        waitFor(hasText("Harbor News"))
        rule.onNodeWithText("SERIES").performClick()
        waitFor(hasText("Harbor Lights"))
        heartOf("Harbor Lights").performClick()
        // Removing the only series empties that tab and shows the empty-list message.
        waitFor(hasText("Your favorites list is empty"))
        rule.onNodeWithText("LIVE TV").performClick()
        rule.onNodeWithContentDescription("Remove Favorite").performClick()
        // Waiting for the channel to vanish shows the live tab reacts to the database change.
        waitFor(hasText("Harbor News"), gone = true)
        rule.onNodeWithText("MOVIES").performClick()
        waitFor(hasText("Dark Harbor"))
        runBlocking {
            // The database agrees with the screens: series and channels are gone, and only movie
            // 201 is left.
            assertTrue(repository.getFavoriteSeries().first().isEmpty() && repository.getFavoriteChannels().first().isEmpty())
            assertEquals(listOf(201), repository.getFavoriteMovies().first().map { it.streamId })
        }
        rule.onNodeWithText("Dark Harbor", useUnmergedTree = true).performClick()
        // The surviving movie favourite still opens its details, which shows up as a get_vod_info
        // request.
        requested("action=get_vod_info&vod_id=201")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    fun `on a phone the search route shows the phone screen and a series poster opens its details`() {
        login()
        waitFor(hasContentDescription("Search"))
        // On the phone, Search is found by content description, and more than one node can carry
        // it, so the first is taken.
        rule.onAllNodesWithContentDescription("Search")[0].performClick()
        search("lights")
        waitFor(hasContentDescription("Harbor Lights"))
        // A Back button on the results screen is what marks the phone layout.
        rule.onNodeWithContentDescription("Back").assertIsDisplayed()
        rule.onNodeWithContentDescription("Harbor Lights").performClick()
        // Tapping the series poster asks the provider for that series' details.
        requested("action=get_series_info&series_id=301")
    }

    @Test
    fun `the search and favourites overlays' retry asks the activation server again`() {
        // The property is set before login so the app checks activation against this server, which
        // always answers "expired".
        System.setProperty("activation.url", server.url("/").toString())
        login()
        for (screen in listOf("Search", "Favorites")) {
            waitFor(hasText(screen))
            rule.onNodeWithText(screen).performClick()
            waitFor(hasText("Refresh status"))
            // The check.php requests counted before the click form the baseline; the wait below
            // passes only once a new one has arrived.
            val checks = paths.count { "check.php" in it }
            rule.onNodeWithText("Refresh status").performClick()
            rule.waitUntil(20_000) { paths.count { "check.php" in it } > checks }
            // Going back returns to the home screen, where the next loop pass can open the other
            // screen.
            rule.activity.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        }
    }
}
