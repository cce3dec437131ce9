/*
 * Renders TvSettingsScreen alone inside a plain ComponentActivity. Its SettingsViewModel and
 * DashboardViewModel are built by hand from the DI modules' provider functions and the generated
 * factories, with no Hilt. The shared SharedPreferences start with parental control on and a
 * stored PIN. The one test then turns it off (a wrong PIN first, then the right one), turns it
 * back on with a new PIN and changes that PIN. After each step it reads the preferences directly.
 * The MockWebServer only supplies the activation URL and has no responses queued.
 */
package com.talrorix.app

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.di.AppModule
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.presentation.dashboard.DashboardViewModel_Factory
import com.talrorix.app.presentation.settings.SettingsViewModel_Factory
import com.talrorix.app.presentation.settings.TvSettingsScreen
import com.talrorix.app.utils.DeviceIdManager_Factory
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// No size qualifiers: with them a text field in a dialog never idles (robolectric#8460).
@Config(application = Application::class)
class TvSettingsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    init { shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java)) }
    @get:Rule val compose = createComposeRule()
    /**
     * The view model and the repository receive this same preferences instance, so the test's
     * writes and reads see the screen's changes.
     */
    private val prefs = DatabaseModule.provideSharedPreferences(app)
    /**
     * The property is set before the test builds the view models and the activation service.
     */
    private val server = MockWebServer().apply { start(); System.setProperty("activation.url", url("/").toString()) }
    private val db = DatabaseModule.provideAppDatabase(app)

    @After
    fun tearDown() {
        System.clearProperty("activation.url")
        db.close()
        server.shutdown()
    }

    @Test
    fun `parental control asks the PIN to turn off, refuses a wrong one, turns on with a new PIN and changes it`() {
        // commit() writes synchronously, so the view model sees parental control on with PIN 4321
        // as soon as it is created.
        prefs.edit().putBoolean("parental_enabled", true).putString("parental_pin", "4321").commit()
        val okHttp = NetworkModule.provideOkHttpClient()
        val retrofit = NetworkModule.provideRetrofit(okHttp)
        val repository = AppModule.provideRepository(NetworkModule.provideXtreamApiService(retrofit), NetworkModule.provideM3uParser(),
            NetworkModule.provideXmlTvParser(), DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs)
        val deviceIdManager = DeviceIdManager_Factory.newInstance(app)
        val vm = SettingsViewModel_Factory.newInstance(app, prefs, deviceIdManager)
        val dashboard = DashboardViewModel_Factory.newInstance(repository, prefs,
            AppModule.provideActivationRepository(NetworkModule.provideActivationApiService(retrofit)), deviceIdManager, app)
        compose.setContent {
            // The nine no-op lambdas stand in for the screen's callbacks, which this test does not
            // use.
            TvSettingsScreen({}, {}, {}, {}, {}, {}, {}, {}, {}, viewModel = vm, dashboardViewModel = dashboard)
        }
        // The settings list scrolls, so each row is scrolled into view before it is clicked.
        fun open(row: String) {
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(row))
            compose.onNodeWithText(row).performClick()
        }

        // While parental control is on, its row asks for the current PIN before turning it off.
        open("Enable parental")
        compose.onNodeWithText("Security PIN").performTextReplacement("1111")
        compose.onNodeWithText("Confirm").performClick()
        // 1111 does not match the stored 4321, so an error shows and the view model still reports
        // parental control on.
        compose.onNodeWithText("Incorrect PIN").assertExists()
        assertEquals(true, vm.isParentalEnabled)
        compose.onNodeWithText("Security PIN").performTextReplacement("4321")
        compose.onNodeWithText("Confirm").performClick()
        // The click's effect is only reliable after the UI goes idle, so the wait comes before
        // reading the preferences.
        compose.waitForIdle()
        // The default of true means a false result can only come from a stored value.
        assertEquals(false, prefs.getBoolean("parental_enabled", true))

        open("Enable parental")
        compose.onNodeWithText("Set a new PIN").performTextReplacement("9876")
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForIdle()
        // The defaults are the opposite of what is expected, so both values must come from
        // storage.
        assertEquals(true to "9876", prefs.getBoolean("parental_enabled", false) to prefs.getString("parental_pin", null))

        // Changing the PIN needs the current PIN (9876) and the new one (1234) before Confirm.
        open("Change pin")
        compose.onNodeWithText("Security PIN").performTextReplacement("9876")
        compose.onNodeWithText("Set a new PIN").performTextReplacement("1234")
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForIdle()
        assertEquals("1234", prefs.getString("parental_pin", null))
    }
}
