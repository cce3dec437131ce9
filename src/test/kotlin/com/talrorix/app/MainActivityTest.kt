/*
 * Checks that MainActivity, on a TV-sized landscape screen with no saved login, opens at the login
 * form: it waits up to 10 s for LOGIN, then asserts that each field label and Remember me are
 * displayed.
 */
package com.talrorix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun `with no saved login the app starts at the login form`() {
        rule.waitUntil(10_000) { rule.onAllNodesWithText("LOGIN").fetchSemanticsNodes().isNotEmpty() }
        listOf("Username", "Password", "Server host", "Remember me").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    }
}
