/*
 * Drives login, home, saved playlists and the privacy policy through MainActivity against the
 * server that providerServer() returns. Its URL is set as activation.url while the instance is
 * built, before the rule launches the activity, and cleared after each test. Clicks go through the
 * OnClick semantics action, and waits look only for a text to appear.
 */
package com.talrorix.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.talrorix.app.presentation.login.providerServer
import com.talrorix.app.domain.models.UserCredentials
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Login, home, saved playlists and privacy through MainActivity; MockWebServer is the provider (and the activation server, whose 404 leaves the screens running). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LoginFlowTest {
    private val server = providerServer().also { System.setProperty("activation.url", it.url("/").toString()) }
    private val base = server.url("/").toString().trimEnd('/')
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        System.clearProperty("activation.url")
        server.shutdown()
    }

    /**
     * Waits up to 10 s for any node with exactly this text.
     */
    private fun await(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // Clicks go through the semantics action, as a D-pad centre press.
    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Every entry here must show once the login succeeds.
     */
    private val home = listOf("Live TV", "Movies", "Series", "Favorites", "Settings", "Search", "Downloads", "Archive", "Channel editor", "Logout")

    @Test
    fun `a wrong password shows the error, the account reaches home, a restart skips login and logout clears it`() {
        await("LOGIN")
        rule.onNodeWithText("Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("wrong")
        rule.onNodeWithText("Server host").performTextInput(base)
        rule.onNodeWithText("LOGIN").click()
        await("Invalid credentials")
        // Replacement, not input, so the field holds demo123 rather than wrongdemo123.
        rule.onNodeWithText("Password").performTextReplacement("demo123")
        rule.onNodeWithText("LOGIN").click()
        await("Channel editor")
        home.forEach { rule.onNodeWithText(it).assertExists() }

        // The first activity is closed and a new one launched, so reaching Channel editor without
        // the form shows that the login was kept.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { restarted ->
            await("Channel editor")
            rule.onNodeWithText("Logout").click()
            await("LOGIN")
            // After Logout no saved credentials remain.
            restarted.onActivity { assertNull(it.repository.getCredentials()) }
        }
    }

    @Test
    fun `My playlists lists the saved logins, deletes one and connects another`() {
        await("LOGIN")
        val repository = rule.activity.repository
        // Saved straight through the repository, so the list has entries without two logins
        // through the form.
        runBlocking {
            repository.saveToPlaylists(UserCredentials(base, "demo", "demo123", playlistName = "Demo"))
            repository.saveToPlaylists(UserCredentials(base, "old", "gone", playlistName = "Old"))
        }
        rule.onNodeWithText("Playlists").click()
        await("Old")
        // [1] is the second clickable child of the Old entry, which brings up the Delete button
        // clicked next.
        rule.onNodeWithText("Old").onChildren().filter(hasClickAction())[1].click()
        rule.onNodeWithText("Delete").click()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Old").fetchSemanticsNodes().isEmpty() }
        // Picking the Demo entry logs in with its saved credentials, as the assertion on the
        // username shows.
        rule.onNodeWithText("Demo").click()
        await("Channel editor")
        assertEquals("demo", repository.getCredentials()?.username)
    }

    @Test
    fun `the privacy policy opens from login and Back returns to it`() {
        await("LOGIN")
        rule.onNodeWithText("Privacy Policy").click()
        await("Your privacy matters")
        // The node described as Back, not the system Back.
        rule.onNodeWithContentDescription("Back").click()
        await("LOGIN")
        rule.onNodeWithText("Your privacy matters").assertDoesNotExist()
    }
}
