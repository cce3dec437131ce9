/*
 * Builds SearchViewModel and FavoritesViewModel from their generated factories over the real
 * repository, Room database and shared preferences. A MockWebServer answers the Xtream API. Its
 * dispatcher chooses a reply by the action query parameter: two live channels, two movies, two
 * series, one guide entry and an XMLTV stub for anything else. Each test seeds or toggles data,
 * pumps the main looper through idleUntil until the view model shows the change, then reads the
 * repository flows to confirm what reached the database. The search test also checks that clearing
 * a ViewModelStore keeps a pending search from reaching the server.
 */
package com.talrorix.app.presentation

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.data.repository.IptvRepositoryImpl_Factory
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.favorites.FavoritesViewModel_Factory
import com.talrorix.app.presentation.search.SearchViewModel
import com.talrorix.app.presentation.search.SearchViewModel_Factory
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search and favourites view models as the Hilt component builds them, over the real repository and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchFavoritesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The guide title goes out base64-encoded, and the search test expects "Morning
            // Briefing" back as plain text. Decoding therefore has to happen somewhere between the
            // API response and the view model's epgMap.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                when (request.requestUrl!!.queryParameter("action")) {
                    "get_live_streams" -> """[{"name":"Harbor News","stream_type":"live","stream_id":101,"category_id":"1"},{"name":"City Sports","stream_type":"live","stream_id":102,"category_id":"1"}]"""
                    "get_vod_streams" -> """[{"name":"Dark Harbor","stream_type":"movie","stream_id":201,"category_id":"10"},{"name":"Iron Coast","stream_type":"movie","stream_id":202,"category_id":"10"}]"""
                    "get_series" -> """[{"name":"Harbor Lights","series_id":301,"category_id":"21"},{"name":"Pixel Pirates","series_id":302,"category_id":"21"}]"""
                    "get_short_epg" -> """{"epg_listings":[{"title":"${Base64.encodeToString("Morning Briefing".toByteArray(), Base64.NO_WRAP)}","start_timestamp":"1704103200"}]}"""
                    else -> "<tv/>"
                }
            )
        }
        start()
    }
    private val db = DatabaseModule.provideAppDatabase(context)
    private val prefs = DatabaseModule.provideSharedPreferences(context)
    /**
     * The repository is assembled from the same provider functions the DI modules expose. This way
     * the real Retrofit service, parsers, DAOs and preferences are exercised instead of fakes.
     */
    private val repository = IptvRepositoryImpl_Factory.newInstance(
        NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
        NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
        DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs
    )
    /**
     * The channel's stream id 101 matches the first live stream the dispatcher serves. The
     * favourites test also expects 101 in favoriteIds.
     */
    private val channel = LiveChannel(1, "Harbor News", "live", 101, "", categoryId = "1", directSource = "")
    private val movie = VodItem(1, "Dark Harbor", "movie", 201, "", added = "", categoryId = "10", containerExtension = "mp4", directSource = "")
    /**
     * Both the movie and the series are VodItem. The series copy differs in name, stream type
     * "series", id 301 and category. The favourites tests still expect it in the series table and
     * not the movie table.
     */
    private val series = movie.copy(name = "Harbor Lights", streamType = "series", streamId = 301, categoryId = "21")

    /** Runs the main looper (view model coroutines, Room and OkHttp answers) until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        // Allows up to 200 passes. Each pass moves the looper 100 ms of fake time forward and
        // sleeps 10 ms of real time so OkHttp and Room threads can finish. The assertTrue after
        // the loop gives done one last check.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    @Test
    fun `a query finds a channel, a movie and a series by part of the name, with the channel's guide, and ends with the screen`() {
        // The server root is saved without its trailing slash as the server URL, so every
        // repository request goes to the mock server.
        runBlocking { repository.saveCredentials(UserCredentials(server.url("/").toString().trimEnd('/'), "demo", "demo123")) }
        val vm = SearchViewModel_Factory.newInstance(repository, prefs)
        // "harb" matches regardless of case anywhere inside a name: Harbor News, Dark Harbor and
        // Harbor Lights, but not City Sports, Iron Coast or Pixel Pirates. The wait only covers
        // series, so the other lists must already be filled when series is.
        vm.onSearchQueryChange("harb")
        idleUntil { vm.searchResult.series.isNotEmpty() }
        val result = vm.searchResult
        assertEquals(listOf("Harbor News"), result.liveChannels.map { it.name })
        assertEquals(listOf("Dark Harbor"), result.movies.map { it.name })
        assertEquals(listOf("Harbor Lights"), result.series.map { it.name })
        assertEquals("Morning Briefing", result.epgMap.getValue(101).single().title)
        // After a one-letter query the movie results are empty at once, without idling the looper.
        vm.onSearchQueryChange("h")
        assertTrue(vm.searchResult.movies.isEmpty())

        // The view model is created through a ViewModelProvider so that store.clear() runs
        // onCleared and cancels its viewModelScope. The "city" search started just before must
        // then send nothing: the request count stays the same over a second of looper time and 300
        // ms of real time.
        val store = ViewModelStore()
        val left = ViewModelProvider(store, viewModelFactory { initializer { SearchViewModel_Factory.newInstance(repository, prefs) } })[SearchViewModel::class.java]
        left.onSearchQueryChange("city")
        store.clear()
        val asked = server.requestCount
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        assertEquals(asked, server.requestCount)
    }

    @Test
    fun `favourite toggles land in each kind's own table and toggle back`() = runBlocking {
        val vm = SearchViewModel_Factory.newInstance(repository, prefs)
        vm.toggleFavorite(channel)
        vm.toggleFavorite(movie)
        vm.toggleFavorite(series)
        idleUntil { vm.isFavorite(movie) && vm.isFavorite(series) && 101 in vm.favoriteIds }
        assertEquals(listOf(101), repository.getFavoriteChannels().first().map { it.streamId })
        assertEquals(listOf(201), repository.getFavoriteMovies().first().map { it.streamId })
        assertEquals(listOf(301), repository.getFavoriteSeries().first().map { it.streamId })
        vm.toggleFavorite(movie)
        idleUntil { !vm.isFavorite(movie) }
        assertTrue(repository.getFavoriteMovies().first().isEmpty())
        assertTrue(vm.isFavorite(series))
    }

    @Test
    fun `favourites of each kind are listed and removed`() = runBlocking {
        repository.addFavorite(channel)
        repository.addFavoriteMovie(movie)
        repository.addFavoriteSeries(series)
        val vm = FavoritesViewModel_Factory.newInstance(repository, prefs)
        idleUntil { !vm.state.isLoading && vm.state.favoriteMovies.isNotEmpty() && vm.state.favoriteSeries.isNotEmpty() }
        assertEquals(listOf("Harbor News"), vm.state.favoriteChannels.map { it.name })
        assertEquals(listOf("Dark Harbor"), vm.state.favoriteMovies.map { it.name })
        assertEquals(listOf("Harbor Lights"), vm.state.favoriteSeries.map { it.name })
        vm.removeChannelFavorite(101)
        vm.removeMovieFavorite(201)
        vm.removeSeriesFavorite(301)
        idleUntil { vm.state.run { favoriteChannels.isEmpty() && favoriteMovies.isEmpty() && favoriteSeries.isEmpty() } }
        // The series check reads the table directly, not just the view model state, to show that
        // the removal was stored.
        assertFalse(repository.isSeriesFavorite(301).first())
    }
}
