/*
 * Tests ArchiveViewModel over the real repository, Room and preferences, with MockWebServer
 * serving XMLTV, categories and streams. The first test queues three answers in request order and
 * refreshes the guide. It then checks that only archive channels and their categories are listed,
 * that the channelId route argument selects a channel, and which past programmes remain. It ends
 * by building the timeshift URL for one programme. The second test uses a dispatcher that delays
 * one channel's guide to show that a later pick wins. The third checks that loading ends without
 * any request when no login is saved.
 */
package com.talrorix.app.presentation.archive

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.data.repository.IptvRepositoryImpl_Factory
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.use_cases.GetStreamUrlUseCase
import com.talrorix.app.utils.formatForArchive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArchiveViewModelTest {
    private val server = MockWebServer().apply { start() }
    private val creds = UserCredentials(server.url("/").toString().trimEnd('/'), "demo", "demo123")
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseModule.provideAppDatabase(context)
    private val prefs = DatabaseModule.provideSharedPreferences(context)
    private val repository = IptvRepositoryImpl_Factory.newInstance(
        NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
        NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
        DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), prefs
    )

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    /**
     * Returns the first non-null value read. Before each try it runs all queued main-looper work,
     * and it sleeps 10 ms between tries. After 300 tries, roughly three seconds plus that work, it
     * throws.
     */
    private fun <T : Any> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * tv_archive is the given flag, and tv_archive_duration is twice that flag, so archive
     * channels report 2 and the rest 0. The epg_channel_id is "ch" plus the id, which is what the
     * XMLTV programmes for ch103 point at.
     */
    private fun stream(id: Int, category: String, archive: Int) =
        """{"num":$id,"name":"Channel $id","stream_type":"live","stream_id":$id,"stream_icon":"","epg_channel_id":"ch$id","category_id":"$category","tv_archive":$archive,"direct_source":"","tv_archive_duration":${2 * archive}}"""

    @Test
    fun `only archive channels are listed, the route's channel is chosen with its past programmes, and one plays as timeshift`() {
        // Now is floored to a whole minute, so each programme bound is whole minutes from it. The
        // only exception is Morning Brief's stop, which adds 20 seconds.
        val now = System.currentTimeMillis() / 60_000 * 60_000
        // Formats in UTC with an explicit offset, the XMLTV time form, so the parsed instants do
        // not depend on the machine's time zone.
        fun at(ms: Long) = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))
        fun programme(from: Long, to: Long, title: String) = """<programme start="${at(now + from)}" stop="${at(now + to)}" channel="ch103"><title>$title</title></programme>"""
        val minute = 60_000L
        // The parser keeps two hours of the past; the repository used to drop what ended over 30 minutes ago.
        server.enqueue(MockResponse().setBody("<tv>" + programme(-110 * minute, -80 * minute + 20_000, "Morning Brief") +
            programme(-70 * minute, -40 * minute, "Market Open") + programme(-10 * minute, 20 * minute, "On Now") + "</tv>"))
        server.enqueue(MockResponse().setBody("""[{"category_id":"1","category_name":"News"},{"category_id":"2","category_name":"Sports"}]"""))
        server.enqueue(MockResponse().setBody("[${stream(101, "1", 1)},${stream(102, "2", 0)},${stream(103, "1", 1)}]"))
        runBlocking {
            repository.saveCredentials(creds)
            assertTrue(repository.refreshEpg(creds).isSuccess)
        }

        val viewModel = ArchiveViewModel_Factory.newInstance(repository, prefs, SavedStateHandle(mapOf("channelId" to "103")))
        val programs = await { viewModel.uiState.value.epgPrograms.takeIf { it.isNotEmpty() } }
        val state = viewModel.uiState.value
        // Channel 102 has tv_archive 0, so it is dropped. With it goes category 2, which no
        // remaining channel uses.
        assertEquals(listOf(101, 103), state.channels.map { it.streamId })
        assertEquals(listOf("1"), state.categories.map { it.categoryId })
        assertEquals(103, state.selectedChannel?.streamId)
        // On Now has not ended, so only the two finished programmes are listed, newest first:
        // Market Open, which started 70 minutes ago, then Morning Brief, which started 110 minutes
        // ago.
        assertEquals(listOf("Market Open", "Morning Brief"), programs.map { it.title })

        // What TvArchiveComposable hands the player for "Morning Brief": its start and whole minutes.
        val brief = programs[1]
        // The expected string is formatted in the default time zone, so formatForArchive must
        // render the start in local time as yyyy-MM-dd:HH-mm.
        val start = formatForArchive(brief.startTimestamp)
        assertEquals(SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(Date(now - 110 * minute)), start)
        // Morning Brief runs 30 minutes 20 seconds, which is 1,820,000 ms. Integer division by
        // 60000 gives 30, the duration segment of the URL.
        assertEquals(
            "${creds.serverUrl}/timeshift/demo/demo123/30/$start/103.ts",
            GetStreamUrlUseCase(prefs).getCatchupUrl(creds, 103, start, ((brief.stopTimestamp - brief.startTimestamp) / 60000).toInt())
        )
    }

    @Test
    fun `a channel picked while the previous one's guide loads keeps its own programmes`() {
        val now = System.currentTimeMillis() / 1000
        fun epg(title: String) = """{"epg_listings":[{"title":"${Base64.encodeToString(title.toByteArray(), Base64.NO_WRAP)}","start_timestamp":${now - 3600},"stop_timestamp":${now - 1800}}]}"""
        // Channel 101's guide is delayed by 500 ms, so it is still in flight when channel 103 is
        // picked. Every other guide answers at once with New Show.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = request.requestUrl!!.let { url ->
                when (url.queryParameter("action")) {
                    "get_live_categories" -> MockResponse().setBody("""[{"category_id":"1","category_name":"News"}]""")
                    "get_live_streams" -> MockResponse().setBody("[${stream(101, "1", 1)},${stream(103, "1", 1)}]")
                    else -> if (url.queryParameter("stream_id") == "101") MockResponse().setBody(epg("Old Show")).setBodyDelay(500, TimeUnit.MILLISECONDS)
                        else MockResponse().setBody(epg("New Show"))
                }
            }
        }
        runBlocking { repository.saveCredentials(creds) }
        val viewModel = ArchiveViewModel_Factory.newInstance(repository, prefs, SavedStateHandle(mapOf("channelId" to "101")))
        // A count of 3 means categories, streams and the route channel 101's slow guide have all
        // been requested before the switch.
        val channels = await { viewModel.uiState.value.channels.takeIf { server.requestCount == 3 } }
        viewModel.selectChannel(channels[1])
        await { viewModel.uiState.value.epgPrograms.takeIf { it.isNotEmpty() } }
        // Idles for at least 700 ms after New Show arrives, longer than the 500 ms delay, so the
        // stale Old Show answer has time to land. It must not replace the newer list.
        repeat(70) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(listOf("New Show"), viewModel.uiState.value.epgPrograms.map { it.title })
    }

    @Test
    fun `without a saved login the archive stops loading`() {
        // An empty SavedStateHandle gives no channelId, and this test saves no credentials.
        val viewModel = ArchiveViewModel_Factory.newInstance(repository, prefs, SavedStateHandle())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.uiState.value.isLoading)
        assertEquals(0, server.requestCount)
    }
}
