/*
 * Drives DashboardViewModel end to end under Robolectric against one MockWebServer that answers
 * both the provider and the activation calls, with a real database and shared preferences. setUp
 * swaps Dispatchers.Main for an unconfined test dispatcher and starts the server. The server's
 * dispatcher reads the mutable activation and providerDelayMs fields on every request, so a test
 * must set them before calling viewModel(). viewModel() saves the demo account and then builds the
 * repositories and the view model by hand. Answers arrive on OkHttp threads, so tests poll with
 * waitUntil, and tearDown undoes the property, server, database and dispatcher.
 */
package com.talrorix.app.presentation.dashboard

import android.app.Application
import com.talrorix.app.R
import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.data.local.WatchHistoryEntity
import com.talrorix.app.data.repository.ActivationRepositoryImpl
import com.talrorix.app.data.repository.IptvRepositoryImpl_Factory
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.utils.DeviceIdManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database is built from the Robolectric application only when first used; the
     * editor and watch-history tests write to it before viewModel() reads it.
     */
    private val db by lazy { DatabaseModule.provideAppDatabase(app) }
    private val server = MockWebServer()
    /**
     * One client is shared by every Retrofit instance here, so the expired test can wait on its
     * dispatcher until no call is still running.
     */
    private val client = NetworkModule.provideOkHttpClient()
    /**
     * Body of every /check.php answer. The default is an expired trial; tests that need an open
     * dashboard replace it before viewModel().
     */
    private var activation = """{"status":"expired","expire_date":"2020-01-01","plan":"trial"}"""
    /**
     * Delay before each /player_api.php body. It stays zero unless a test wants the channel data
     * to land after the activation answer.
     */
    private var providerDelayMs = 0L

    @Before
    fun setUp() {
        // With an unconfined Main dispatcher, work started on Main runs at once on whichever
        // thread resumes it, so the waits below need no looper pumping.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // Routing is by path: /check.php returns the current activation body,
                // /heartbeat.php always answers 403, /player_api.php answers by its action
                // parameter, and any other path gets 404.
                return when (url.encodedPath) {
                    "/check.php" -> MockResponse().setBody(activation)
                    "/heartbeat.php" -> MockResponse().setResponseCode(403)
                    "/player_api.php" -> MockResponse().setBodyDelay(providerDelayMs, TimeUnit.MILLISECONDS).setBody(when (url.queryParameter("action")) {
                        // A request with no action is the account check, answered with an
                        // authorised demo user.
                        null -> """{"user_info":{"auth":1,"username":"demo","status":"Active"}}"""
                        "get_live_categories" -> """[{"category_id":"1","category_name":"News","parent_id":0}]"""
                        "get_live_streams" -> """[{"num":1,"name":"Harbor News","stream_type":"live","stream_id":101,"category_id":"1"},
                            {"num":2,"name":"Valley Sports","stream_type":"live","stream_id":102,"category_id":"1"},
                            {"num":3,"name":"Coast Weather","stream_type":"live","stream_id":103,"category_id":"1"},
                            {"num":4,"name":"Film Four","stream_type":"live","stream_id":104,"category_id":"1"}]"""
                        else -> "{}"
                    })
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Set after start() because url() needs the bound port. The tests expect activation
        // requests on this server, so the property must be in place before viewModel() runs.
        System.setProperty("activation.url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        // Cleared so the address does not carry over into later test classes in the same JVM,
        // including the override made by the unreachable-server test.
        System.clearProperty("activation.url")
        server.shutdown()
        db.close()
        Dispatchers.resetMain()
    }

    private fun viewModel(): DashboardViewModel {
        val retrofit = NetworkModule.provideRetrofit(client)
        val prefs = DatabaseModule.provideSharedPreferences(app)
        val repository = IptvRepositoryImpl_Factory.newInstance(NetworkModule.provideXtreamApiService(retrofit), NetworkModule.provideM3uParser(),
            NetworkModule.provideXmlTvParser(), DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs)
        runBlocking { repository.saveCredentials(UserCredentials(server.url("/").toString().trimEnd('/'), "demo", "demo123")) }
        return DashboardViewModel_Factory.newInstance(repository, prefs,
            ActivationRepositoryImpl(NetworkModule.provideActivationApiService(retrofit)), DeviceIdManager(app), app)
    }

    /**
     * Polls every 20 ms for up to five seconds, then fails with "timed out" through check's
     * IllegalStateException.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Reads requestCount first and then takes that many recorded requests. takeRequest blocks
     * until a request is queued and removes it, so a second call sees only later requests.
     */
    private fun paths() = List(server.requestCount) { server.takeRequest().requestUrl!! }

    @Test
    fun `an expired answer blocks the dashboard even when the channels arrive after it`() {
        // 300 ms holds back every provider body, so the activation verdict arrives before the
        // channels; the test checks that late channels do not reopen the dashboard.
        providerDelayMs = 300
        val vm = viewModel()
        // Five requests plus an idle client mean the delayed provider answers have been delivered,
        // so the state asserted below is the final one.
        waitUntil { server.requestCount >= 5 && client.dispatcher.runningCallsCount() == 0 }

        assertEquals("expired", (vm.activationState as ActivationState.Success).response.status)
        assertTrue(vm.isBlocked)
        assertEquals(DashboardState.Error(app.getString(R.string.subscription_expired)), vm.state)
    }

    @Test
    fun `an unreachable activation server leaves the dashboard open, as the app rules`() {
        // Overrides the address from setUp with loopback port 1, where nothing is expected to
        // listen, so the activation call fails while the provider still answers.
        System.setProperty("activation.url", "http://127.0.0.1:1/")
        val vm = viewModel()
        waitUntil { vm.state is DashboardState.Success && vm.activationState is ActivationState.Error }

        assertFalse(vm.isBlocked)
        // With no editor entries, the names keep the provider's order, 101 to 104.
        assertEquals(listOf("Harbor News", "Valley Sports", "Coast Weather", "Film Four"), (vm.state as DashboardState.Success).channels.map { it.name })
    }

    @Test
    fun `a trial running until later today shows the channels and sends the heartbeat`() {
        // Expiry one hour ahead in the default locale's "yyyy-MM-dd HH:mm" form. For example, at
        // 14:05 it reads 15:05 on the same day, which the view model must treat as still running.
        val inAnHour = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis() + 3_600_000))
        activation = """{"status":"trial","expire_date":"$inAnHour","plan":"trial"}"""
        val vm = viewModel()
        // Waiting for five requests makes sure the heartbeat has been sent as well.
        waitUntil { vm.state is DashboardState.Success && vm.activationState is ActivationState.Success && server.requestCount >= 5 }

        assertFalse(vm.isBlocked)
        // single fails unless exactly one heartbeat reached the server; the 403 answer does not
        // matter to this check.
        val heartbeat = paths().single { it.encodedPath == "/heartbeat.php" }
        assertEquals(vm.deviceId, heartbeat.queryParameter("device_id"))
    }

    @Test
    fun `the channel editor's hidden, renamed and reordered channels shape the list and it follows later edits`() {
        activation = """{"status":"active","expire_date":null,"plan":"year"}"""
        val custom = DatabaseModule.provideCustomChannelDao(db)
        runBlocking {
            // Editor rows: 101 hidden, 102 renamed, 103 and 104 given orders 2 and 1. The expected
            // list is 104, then 103, then the renamed 102, with 101 left out.
            custom.upsert(CustomChannel(101, isHidden = true))
            custom.upsert(CustomChannel(102, customName = "My Sports"))
            custom.upsert(CustomChannel(103, sortOrder = 2))
            custom.upsert(CustomChannel(104, sortOrder = 1))
        }
        val vm = viewModel()
        // Null until the state is a Success, so the waits keep polling through loading.
        val names = { (vm.state as? DashboardState.Success)?.channels?.map { it.name } }
        waitUntil { names() == listOf("Film Four", "Coast Weather", "My Sports") }

        // Re-saving 101 with default fields unhides it. Without a reload, the list must gain
        // Harbor News after the ordered channels and before My Sports, which is provider order.
        runBlocking { custom.upsert(CustomChannel(101)) }
        waitUntil { names() == listOf("Film Four", "Coast Weather", "Harbor News", "My Sports") }
    }

    @Test
    fun `continue watching stays through a reload`() {
        activation = """{"status":"active","expire_date":null,"plan":"year"}"""
        // A watch-history row for movie 202 is stored before the view model exists, so the first
        // load must pick it up.
        runBlocking { DatabaseModule.provideChannelDao(db).saveWatchHistory(WatchHistoryEntity(202, "movie", 60_000, 5_760_000, 1, "Night Runner", "", "mkv")) }
        val vm = viewModel()
        val watched = { (vm.state as? DashboardState.Success)?.continueWatching?.map { it.name } }
        waitUntil { watched() == listOf("Night Runner") }

        // A second load must keep the continue-watching row rather than drop it.
        vm.loadData()
        waitUntil { vm.state is DashboardState.Success }
        assertEquals(listOf("Night Runner"), watched())
    }
}
