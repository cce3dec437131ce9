/*
 * Serves a fixed movie and series catalogue from a MockWebServer, builds the app's Room database,
 * shared preferences and repository straight from the DI modules, and signs the repository in
 * against that server. Tests build view models on its repository and prefs, then call await to
 * pump the main looper until a view model's state is ready. close must be called afterwards to
 * release the database and the server.
 */
package com.talrorix.app.presentation.movies

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.data.repository.IptvRepositoryImpl_Factory
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** The provider's catalogue on a MockWebServer, the app's Room database and prefs, and a signed-in repository. */
class VodRig : AutoCloseable {
    /**
     * Answers by the action query parameter alone, so any path works; an unknown action, or
     * get_vod_info for any vod_id other than 201, gets an empty JSON object.
     */
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val action = url.queryParameter("action")
                // The catalogue comes late, after the database has answered the view models.
                return MockResponse().setHeadersDelay(if (action == "get_vod_streams" || action == "get_series") 300 else 0, TimeUnit.MILLISECONDS)
                    .setBody(when (action) {
                    "get_vod_categories" -> """[{"category_id":"10","category_name":"Action"},{"category_id":"11","category_name":"Drama"}]"""
                    "get_vod_streams" -> """[{"num":1,"name":"Iron Coast","stream_type":"movie","stream_id":201,"category_id":"10"},
                        {"num":2,"name":"Quiet Harbor","stream_type":"movie","stream_id":202,"category_id":"11"},
                        {"num":3,"name":"Adult Night","stream_type":"movie","stream_id":203,"category_id":"11"}]"""
                    "get_series_categories" -> """[{"category_id":"21","category_name":"Comedy"}]"""
                    "get_series" -> """[{"num":1,"name":"Pixel Pirates","series_id":303,"category_id":"21"}]"""
                    "get_vod_info" -> if (url.queryParameter("vod_id") != "201") "{}" else
                        """{"info":{"name":"Iron Coast","movie_image":"http://i/c.png","plot":"A storm.","rating":"7.1"},"movie_data":{"stream_id":201,"container_extension":"mkv"}}"""
                    "get_series_info" -> """{"info":{"name":"Pixel Pirates","series_id":303,"plot":"Pirates."},"episodes":{
                        "1":[{"id":"4101","episode_num":"1","title":"Pilot","container_extension":"mp4"},{"id":"4102","episode_num":"2","title":"Storm","container_extension":"mp4"}],
                        "2":[{"id":"4201","episode_num":"1","title":"Return","container_extension":"mkv"}]}}"""
                    else -> "{}"
                })
            }
        }
        // Started here so that server.url, used for the credentials below, already has a port.
        start()
    }
    private val app = ApplicationProvider.getApplicationContext<Application>()
    val db = DatabaseModule.provideAppDatabase(app)
    val prefs = DatabaseModule.provideSharedPreferences(app)
    /**
     * Credentials are saved synchronously at construction, with the server root minus its trailing
     * slash as the base URL, so the repository is already signed in when a test creates a view
     * model.
     */
    val repository = IptvRepositoryImpl_Factory.newInstance(
        NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
        NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
        DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs
    ).also { runBlocking { it.saveCredentials(UserCredentials(server.url("/").toString().trimEnd('/'), "demo", "demo123")) } }

    /** Lets the main looper run the view models' coroutines until [value] is non-null and [done] holds. */
    fun <T : Any> await(value: () -> T?, done: (T) -> Boolean = { true }): T {
        // Polls for up to five seconds, idling the main looper each round so queued coroutine work
        // runs, and fails with an IllegalStateException once the deadline passes; done defaults to
        // true, so a non-null value alone ends the wait.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = value()
            if (v != null && done(v)) return v
            check(System.currentTimeMillis() < end) { "timed out" }
            // The 10 ms sleep between rounds gives the server's delayed responses time to arrive
            // on their own threads.
            Thread.sleep(10)
        }
    }

    override fun close() {
        db.close()
        server.shutdown()
    }
}
