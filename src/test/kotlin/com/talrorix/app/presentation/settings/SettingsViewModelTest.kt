/*
 * Checks that SettingsViewModel stores each setting in the app's shared preferences and reads them
 * back in a new instance, applies the chosen language, measures and clears cacheDir, and reports
 * activation from a MockWebServer. The server holds one queued expired-plan reply, and its URL
 * goes into the activation.url system property, which tearDown clears. waitFor pumps the main
 * looper while the view model's background work finishes.
 */
package com.talrorix.app.presentation.settings

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.di.AppModule
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.util.LocaleHelper
import com.talrorix.app.utils.DeviceIdManager_Factory
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = DatabaseModule.provideSharedPreferences(app)
    private val server = MockWebServer().apply {
        enqueue(MockResponse().setBody("""{"status":"expired","expire_date":"2020-01-01","plan":"Trial 30"}"""))
        start()
        // Set after start, because url needs the port, and before any view model is built.
        System.setProperty("activation.url", url("/").toString())
    }

    private fun viewModel() = SettingsViewModel_Factory.newInstance(app, prefs, DeviceIdManager_Factory.newInstance(app))

    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of 20 ms, about ten seconds, idling the main looper each time.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
        fail("timed out")
    }

    @After
    fun tearDown() {
        System.clearProperty("activation.url")
        server.shutdown()
    }

    @Test
    fun `each setting is stored and read back on the next start, auto-clear runs then, prefer HLS asks m3u8`() {
        viewModel().apply {
            toggleAutoPlay(false); toggleHardwareAcceleration(false); togglePreferHls(true)
            setPerfMode("Ultra Performance"); toggleAutoClear(true); updateAutoClearInterval("Every 7 days")
        }
        val stored = listOf(prefs.getBoolean("auto_play", true), prefs.getBoolean("hw_accel", true), prefs.getBoolean("prefer_hls", false),
            prefs.getString("perf_mode", null), prefs.getBoolean("auto_clear_cache", false), prefs.getString("auto_clear_interval", null))
        assertEquals(listOf(false, false, true, "Ultra Performance", true, "Every 7 days"), stored)
        // Created before the second view model, whose start runs the auto-clear that deletes it.
        val temp = File(app.cacheDir, "t.tmp").apply { writeText("x") }
        val again = viewModel()
        waitFor { !temp.exists() }
        assertEquals(stored, listOf(again.autoPlay, again.hardwareAcceleration, again.preferHls, again.performanceMode, again.autoClearCache, again.autoClearInterval))
        // The use case reads prefer_hls from the same prefs, so channel 7 gets an .m3u8 URL.
        val url = AppModule.provideGetStreamUrlUseCase(prefs)(UserCredentials("http://host", "u", "p"), 7)
        assertEquals("http://host/live/u/p/7.m3u8", url)
    }

    @Test
    fun `the chosen language is saved and LocaleHelper gives a context in it`() {
        viewModel().setLanguage("fr")
        assertEquals("fr", prefs.getString("app_language", null))
        // applyLocale reads the saved language itself, without the view model.
        assertEquals("fr", LocaleHelper.applyLocale(app).resources.configuration.locales[0].language)
        assertEquals("fr", viewModel().currentLanguage)
    }

    @Test
    fun `clearing all cache removes the files in cacheDir`() {
        File(app.cacheDir, "image_cache").mkdirs()
        File(app.cacheDir, "image_cache/a.png").writeBytes(ByteArray(2048))
        File(app.cacheDir, "b.tmp").writeText("x")
        val vm = viewModel()
        // 2,048 bytes in the nested image_cache file plus the one-byte b.tmp make 2,049 bytes,
        // which shows as 2.0 KB.
        waitFor { vm.totalCacheSize == "2.0 KB" }
        var done = false
        vm.clearAllCache { done = true }
        // The callback and the size both update asynchronously, so both are awaited; an empty
        // cache shows as 0 MB.
        waitFor { done && vm.totalCacheSize == "0 MB" }
        assertEquals(emptyList<String>(), app.cacheDir.list()?.toList().orEmpty())
    }

    @Test
    fun `activation status, expiry and plan come from the activation server`() {
        val vm = viewModel()
        waitFor { vm.activationPlan != "N/A" }
        // The raw expired and Trial 30 become Expired and Trial (30 Days); the expiry date passes
        // through unchanged.
        assertEquals(listOf("Expired", "2020-01-01", "Trial (30 Days)"), listOf(vm.activationStatus, vm.expiryDate, vm.activationPlan))
        // takeRequest returns the one request made, whose query carries the same device id the
        // view model shows.
        assertEquals("/check.php?device_id=${vm.deviceId}", server.takeRequest().path)
        assertFalse(vm.deviceId.isEmpty())
    }
}
