/*
 * Checks the live TV parts of DashboardViewModel against a provider whose answers are looked up by
 * a path-plus-action key, with the repositories built through AppModule. Each dashboard() call
 * points the activation property at the server, saves the demo account and builds a fresh view
 * model. loaded and awaitUntil then poll while idling the main looper, because this class leaves
 * Dispatchers.Main alone. The database field can be swapped mid-test to show that favourites
 * survive a reopen.
 */
package com.talrorix.app.presentation.dashboard

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.di.AppModule
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.UserInfo
import com.talrorix.app.utils.DeviceIdManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Live TV through DashboardViewModel as the Hilt component builds it, over a provider on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LiveTvTest {
    /**
     * Unix seconds, fixed when the test instance is built. The EPG fixture puts Morning Briefing
     * from now - 600 to now + 1200 and Weather from there to now + 1800, so one programme is on
     * air and one is next.
     */
    private val now = System.currentTimeMillis() / 1000
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The key joins path and action. A missing action concatenates as the text "null", so
            // the account call and /check.php match "?null", and anything unlisted falls to 404.
            override fun dispatch(request: RecordedRequest) =
                when (request.requestUrl!!.encodedPath + "?" + request.requestUrl!!.queryParameter("action")) {
                    "/player_api.php?null" -> """{"user_info":{"auth":1,"username":"demo","status":"Active","exp_date":"1924992000","is_trial":"1","active_cons":"0","created_at":"1704067200","max_connections":"2"}}"""
                    "/player_api.php?get_live_categories" -> """[{"category_id":"1","category_name":"News"},{"category_id":"2","category_name":"Sports"}]"""
                    "/player_api.php?get_live_streams" -> """[{"num":1,"name":"Harbor News","stream_id":101,"category_id":"1"},
                        {"num":2,"name":"Arena Sport","stream_id":102,"category_id":"2"},{"num":3,"name":"City News","stream_id":103,"category_id":"1"}]"""
                    "/player_api.php?get_short_epg" -> """{"epg_listings":[${program("Morning Briefing", now - 600, now + 1200)},${program("Weather", now + 1200, now + 1800)}]}"""
                    "/check.php?null" -> """{"status":"active","expire_date":"2030-01-01"}"""
                    else -> null
                }?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        start()
    }
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A var because the favourites test closes this database and opens the same one again.
     */
    private var db = DatabaseModule.provideAppDatabase(context)

    /**
     * Titles are sent Base64-encoded without line breaks, so the dashboard must decode them for
     * the plain-title assertion to pass; times go out as strings of seconds.
     */
    private fun program(title: String, start: Long, stop: Long) =
        """{"title":"${Base64.encodeToString(title.toByteArray(), Base64.NO_WRAP)}","start_timestamp":"$start","stop_timestamp":"$stop"}"""

    private fun dashboard(): DashboardViewModel {
        // Set on every call, before Retrofit is built, so a second dashboard in one test reaches
        // the same server.
        System.setProperty("activation.url", server.url("/").toString())
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())
        val prefs = DatabaseModule.provideSharedPreferences(context)
        val repository = AppModule.provideRepository(
            NetworkModule.provideXtreamApiService(retrofit), NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
            DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs
        )
        // Saved into the shared preferences, so a later dashboard in the same test reads the same
        // account.
        runBlocking { repository.saveCredentials(UserCredentials(server.url("/").toString().trimEnd('/'), "demo", "demo123")) }
        return DashboardViewModel_Factory.newInstance(
            repository, prefs, AppModule.provideActivationRepository(NetworkModule.provideActivationApiService(retrofit)),
            DeviceIdManager(context), context
        )
    }

    /**
     * Dispatchers.Main is not replaced here, so work posted to the main looper runs only when the
     * test idles it. Each round idles, sleeps 20 ms, and the wait gives up after ten seconds.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun loaded(vm: DashboardViewModel): DashboardState.Success {
        awaitUntil { vm.state is DashboardState.Success }
        return vm.state as DashboardState.Success
    }

    @After
    fun tearDown() {
        System.clearProperty("activation.url")
        db.close()
        server.shutdown()
    }

    @Test
    fun `a category shows only its channels, picking it again shows all`() {
        val vm = dashboard()
        assertEquals(listOf("News", "Sports"), loaded(vm).categories.map { it.categoryName })

        // Asserted without waiting, so the selection must update the state at once. Choosing "1"
        // keeps streams 101 and 103; choosing it again clears the selection, and all three show.
        vm.selectCategory("1")
        val news = vm.state as DashboardState.Success
        assertEquals(listOf(101, 103), channelsInCategory(news.channels, news.selectedCategoryId).map { it.streamId })
        vm.selectCategory("1")
        val all = vm.state as DashboardState.Success
        assertEquals(3, channelsInCategory(all.channels, all.selectedCategoryId).size)
    }

    @Test
    fun `a favourite channel is kept in the database for the next dashboard, and toggled off again`() {
        val vm = dashboard()
        val sport = loaded(vm).channels.first { it.streamId == 102 }
        // Waiting on favoriteIds makes sure the toggle has landed before the database is closed.
        vm.toggleFavorite(sport)
        awaitUntil { 102 in vm.favoriteIds }

        // Closing and reopening gives the next dashboard a fresh database object, so 102 must come
        // from what was stored, not from memory.
        db.close()
        db = DatabaseModule.provideAppDatabase(context)
        val next = dashboard()
        awaitUntil { 102 in next.favoriteIds }
        // Toggling the same channel again removes it, leaving the set empty.
        next.toggleFavorite(sport)
        awaitUntil { next.favoriteIds.isEmpty() }
    }

    @Test
    fun `a chosen channel's now and next come from the short EPG into the map the rows read`() {
        val vm = dashboard()
        val city = loaded(vm).channels.first { it.streamId == 103 }
        vm.selectChannel(city)
        // The short EPG answer is stored under the channel's composite key, the same key the rows
        // look up.
        awaitUntil { vm.epgMap.containsKey(vm.getCompositeKey(city)) }

        // At the current time, the fixture's windows make Morning Briefing current and Weather
        // next.
        val (current, next) = nowAndNext(vm.epgMap[vm.getCompositeKey(city)], System.currentTimeMillis())
        assertEquals("Morning Briefing" to "Weather", current?.title to next?.title)
    }

    @Test
    fun `the phone dashboard's account dialog gets the provider's user info`() {
        val info = loaded(dashboard()).userInfo
        // Each field mirrors a string from the user_info answer, in its order.
        assertEquals(UserInfo("demo", "Active", "1924992000", "1", "0", "1704067200", "2"), info)
    }
}
