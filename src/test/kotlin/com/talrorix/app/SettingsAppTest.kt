/*
 * Drives MainActivity from login into settings and the channel editor, against a MockWebServer
 * provider with four live channels in two categories, one of them an adult category, and an
 * activation server that reports "active". Each test signs in through the labelled fields and then
 * checks that a change made in settings or the editor shows up on another screen: Live TV order
 * and names, a hidden category, or the activity's locale. Vertical order on screen is read from
 * node bounds by shownOrder.
 */
package com.talrorix.app

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings and the channel editor through MainActivity, the provider on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
// A TV of 960x720 by its size bucket: w/h qualifiers freeze a text field in a dialog (robolectric#8460).
@Config(qualifiers = "xlarge-land-television")
class SettingsAppTest {
    /**
     * The server is declared before the rule, so activation.url is already set while the test
     * instance is built, before the rule starts the activity.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                when (request.requestUrl!!.encodedPath + "?" + request.requestUrl!!.queryParameter("action")) {
                    "/player_api.php?null" -> """{"user_info":{"auth":1,"username":"demo","status":"Active","exp_date":"1924992000","max_connections":"1"}}"""
                    "/player_api.php?get_live_categories" -> """[{"category_id":"1","category_name":"News"},{"category_id":"2","category_name":"Adult 18+"}]"""
                    "/player_api.php?get_live_streams" -> """[{"num":1,"name":"Harbor News","stream_id":101,"category_id":"1"},
                        {"num":2,"name":"City Talk","stream_id":102,"category_id":"1"},{"num":3,"name":"Arena Sport","stream_id":103,"category_id":"1"},
                        {"num":4,"name":"Late Lounge","stream_id":104,"category_id":"2"}]"""
                    "/check.php?null" -> """{"status":"active","expire_date":"2030-01-01"}"""
                    else -> null
                }?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        start()
        System.setProperty("activation.url", url("/").toString())
    }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        System.clearProperty("activation.url")
        server.shutdown()
    }

    /**
     * Matches on the merged tree by text, waiting up to 30 s for the text to appear, or to
     * disappear when present is false.
     */
    private fun waitFor(text: String, present: Boolean = true) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

    /**
     * Fields are found by their label text, not by position. The "Channel editor" entry on the
     * home screen confirms the login went through.
     */
    private fun signIn() {
        waitFor("Username")
        rule.onNodeWithText("Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("demo123")
        rule.onNodeWithText("Server host").performTextInput(server.url("/").toString().trimEnd('/'))
        rule.onNodeWithText("LOGIN").performClick()
        waitFor("Channel editor")
    }

    /**
     * The settings list scrolls, so the row is brought into view before it is clicked. "Auto play"
     * is used only as a sign the settings screen has loaded.
     */
    private fun openSetting(row: String) {
        rule.onNodeWithText("Settings").performClick()
        waitFor("Auto play")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(row))
        rule.onNodeWithText(row).performClick()
    }

    /**
     * Sorts the names by the top edge of their nodes. If Arena Sport's top is 100 and City Talk's
     * is 200, the result is [Arena Sport, City Talk]. A name missing from the screen makes
     * fetchSemanticsNode throw.
     */
    private fun shownOrder(vararg names: String) = names.sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }

    // The buttons of a channel's row: 0 rename, 1 hide, 2 up, 3 down.
    private fun editorButton(channel: String, index: Int) =
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText(channel)))[index].performClick()

    @Test
    fun `the channel editor renames, moves and hides a channel, Live TV shows it so, and reset brings the list back`() {
        signIn()
        rule.onNodeWithText("Channel editor").performClick()
        waitFor("Harbor News")
        editorButton("Harbor News", 0)
        rule.onNode(hasSetTextAction()).performTextReplacement("Harbor One")
        rule.onNodeWithText("Confirm").performClick()
        waitFor("Harbor One")
        // Arena Sport's "up" button moves it above City Talk. The wait is needed because the list
        // re-sorts asynchronously.
        editorButton("Arena Sport", 2)
        rule.waitUntil(10_000) { shownOrder("City Talk", "Arena Sport") == listOf("Arena Sport", "City Talk") }
        // City Talk is hidden, so Live TV must leave it out below.
        editorButton("City Talk", 1)
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("Live TV")
        rule.onNodeWithText("Live TV").performClick()
        waitFor("Harbor One")
        waitFor("City Talk", present = false)
        // Live TV shows the rename, leaves out the hidden channel and keeps the new order. Late
        // Lounge is still listed because parental control is off in this test.
        assertEquals(listOf("Harbor One", "Arena Sport", "Late Lounge"), shownOrder("Late Lounge", "Arena Sport", "Harbor One"))

        rule.onNodeWithText("Home").performClick()
        waitFor("Channel editor")
        rule.onNodeWithText("Channel editor").performClick()
        waitFor("Reset to defaults")
        // Reset asks for confirmation and then restores the original names and order, with City
        // Talk visible again.
        rule.onNodeWithText("Reset to defaults").performClick()
        rule.onNodeWithText("Confirm").performClick()
        waitFor("Harbor News")
        assertEquals(listOf("Harbor News", "City Talk", "Arena Sport"), shownOrder("Arena Sport", "City Talk", "Harbor News"))
    }

    @Test
    fun `parental control turned on in settings hides the adult category on Live TV`() {
        signIn()
        // Enabling parental control with no PIN stored asks for a new PIN. Once it is set, the row
        // reads "Change pin", which the wait uses as proof the setting is on.
        openSetting("Enable parental")
        rule.onNodeWithText("Set a new PIN").performTextReplacement("1234")
        rule.onNodeWithText("Confirm").performClick()
        waitFor("Change pin")
        rule.onNodeWithText("Live TV").performClick()
        waitFor("Harbor News")
        rule.onNodeWithText("News").assertExists()
        // With parental control on, both the adult category and its only channel are gone from
        // Live TV.
        rule.onNodeWithText("Adult 18+").assertDoesNotExist()
        rule.onNodeWithText("Late Lounge").assertDoesNotExist()
    }

    @Test
    fun `choosing a language recreates the activity in that locale`() {
        signIn()
        openSetting("Language")
        rule.onNodeWithText("German").performClick()
        // Picking German recreates the activity; the new instance's configuration must report the
        // "de" locale.
        rule.waitUntil(10_000) { rule.activity.resources.configuration.locales[0].language == "de" }
        waitFor("German")
    }
}
