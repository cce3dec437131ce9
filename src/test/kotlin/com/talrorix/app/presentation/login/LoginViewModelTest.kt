/*
 * Signs in through LoginViewModel against providerServer, with the real repository reading and
 * writing the app's own preferences file. providerServer, appRepository and awaitMain are internal
 * so other tests in the module can reuse them. Each test starts a login, and result() then idles
 * the main looper until the state settles on Success or Error. Because the preferences are the
 * app's file, a second appRepository behaves like a restarted app and sees whatever the first one
 * saved.
 */
package com.talrorix.app.presentation.login

import android.app.Application
import android.content.Context
import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.CustomChannelDao
import com.talrorix.app.data.repository.IptvRepositoryImpl
import com.talrorix.app.data.repository.IptvRepositoryImpl_Factory
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase
import com.talrorix.app.presentation.splash.SplashViewModel
import com.talrorix.app.util.LocaleHelper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A provider with the account demo/demo123: player_api.php, a plain playlist and get.php. */
internal fun providerServer() = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl!!
            // The account check runs on the username and password query parameters; /playlist.m3u
            // ignores it.
            val ok = url.queryParameter("username") == "demo" && url.queryParameter("password") == "demo123"
            // One Harbor News entry in group News, whose stream URL points back at this server
            // with the demo account in its path.
            val playlist = "#EXTM3U\n#EXTINF:-1 tvg-id=\"harbor.news\" group-title=\"News\",Harbor News\n" +
                "${url.scheme}://${url.host}:${url.port}/live/demo/demo123/101.ts\n"
            // Wrong credentials get auth 0 from /player_api.php but a 401 from /get.php.
            return when (url.encodedPath) {
                "/player_api.php" -> MockResponse().setBody(if (ok) """{"user_info":{"auth":1,"username":"demo","status":"Active"}}""" else """{"user_info":{"auth":0}}""")
                "/playlist.m3u" -> MockResponse().setBody(playlist)
                "/get.php" -> if (ok) MockResponse().setBody(playlist) else MockResponse().setResponseCode(401)
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    start()
}

/** The real repository over the app's prefs file; the DAOs are not reached by these logins. */
internal fun appRepository(): IptvRepositoryImpl {
    // Every call on these proxies returns null; each DAO interface gets its own proxy.
    val dao = { type: Class<*> -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } }
    // Preferences come from the file named by LocaleHelper.PREFS_NAME, so saved credentials
    // persist across repository instances within a test.
    return IptvRepositoryImpl_Factory.newInstance(
        NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
        NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
        dao(ChannelDao::class.java) as ChannelDao, dao(CustomChannelDao::class.java) as CustomChannelDao,
        RuntimeEnvironment.getApplication().getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE)
    )
}

/** Runs the main looper until [done] holds; the network answers on other threads. */
internal fun awaitMain(done: () -> Boolean) {
    // Ten-second limit, checked every 5 ms; going past it throws IllegalStateException "timed
    // out".
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {
    private val server = providerServer()
    private val base = server.url("/").toString().trimEnd('/')
    private val repository = appRepository()
    /**
     * The use case wraps the same repository the view model gets.
     */
    private val viewModel = LoginViewModel(AuthenticateUserUseCase(repository), repository)

    private fun result(): LoginState {
        // Any other state keeps it polling; only Success or Error ends the wait.
        awaitMain { viewModel.loginState is LoginState.Success || viewModel.loginState is LoginState.Error }
        return viewModel.loginState
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the right Xtream account signs in and is saved, a wrong password shows the error and saves nothing`() {
        viewModel.loginWithXtream("demo", "wrong", base)
        assertEquals(LoginState.Error("Invalid credentials"), result())
        // A failed login leaves no credentials behind.
        assertNull(repository.getCredentials())

        viewModel.loginWithXtream("demo", "demo123", base)
        assertEquals(LoginState.Success, result())
        val account = UserCredentials(base, "demo", "demo123")
        assertEquals(account, repository.getCredentials())
        // After success there is exactly one saved playlist, and it is the same account.
        assertEquals(listOf(account), runBlocking { repository.getSavedPlaylists() })
    }

    @Test
    fun `a plain M3U playlist signs in as itself, not as the account saved before`() {
        // An Xtream account is saved first. The M3U login must replace it rather than sit beside
        // it, as the single-entry list checks.
        runBlocking { repository.saveCredentials(UserCredentials(base, "demo", "demo123")) }
        viewModel.loginWithM3u("$base/playlist.m3u")
        assertEquals(LoginState.Success, result())
        val saved = repository.getCredentials()!!
        assertTrue(saved.isM3u)
        assertEquals("$base/playlist.m3u", saved.m3uUrl)
        assertEquals(listOf(saved), runBlocking { repository.getSavedPlaylists() })
    }

    @Test
    fun `a get_php link becomes an Xtream login`() {
        val link = "$base/get.php?username=demo&password=demo123&type=m3u_plus&output=ts"
        // A get.php link carries the account in its query. The expected credentials keep the base
        // as server, demo and demo123 as the account, isM3u false, and the full link as m3uUrl.
        viewModel.loginWithM3u(link)
        assertEquals(LoginState.Success, result())
        assertEquals(UserCredentials(base, "demo", "demo123", isM3u = false, m3uUrl = link), repository.getCredentials())
    }

    @Test
    fun `with remember me a restart goes home with the M3U playlist read again, without it to login`() {
        viewModel.loginWithM3u("$base/playlist.m3u")
        assertEquals(LoginState.Success, result())
        // A new repository on the same preferences file behaves as an app restart.
        val restarted = appRepository()
        val splash = SplashViewModel(restarted)
        assertTrue(splash.isLoginValid())
        val channels = runBlocking {
            splash.restoreSession()
            // Reads the playlist again from the server, which yields the single Harbor News entry.
            restarted.getLiveStreams(restarted.getCredentials()!!, null).getOrThrow()
        }
        assertEquals(listOf("Harbor News"), channels.map { it.name })

        // Turning remember me off must make the next splash check fail.
        viewModel.toggleRememberMe(false)
        assertFalse(SplashViewModel(appRepository()).isLoginValid())
    }
}
