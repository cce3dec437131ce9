/*
 * Builds IptvRepositoryImpl from the real network providers, proxy DAOs that answer null to every
 * call, and the app's SharedPreferences. It then drives the repository against a MockWebServer
 * queue, enqueuing the bodies a test's calls consume, in order. Afterwards the recorded requests
 * are read to check paths, actions and parameters. The tests cover Xtream login, catalogue field
 * mapping, VOD and series details, the short EPG, M3U playlists including get.php links and a
 * redirect limit, and an XMLTV guide matched by offset and by channel name.
 */
package com.talrorix.app.data.repository

import android.app.Application
import android.content.Context
import android.util.Base64
import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.CustomChannelDao
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.Episode
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.UserInfo
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase
import com.talrorix.app.util.LocaleHelper
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IptvRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    /**
     * The trailing slash is trimmed so the base matches the server URL the repository saves and
     * compares.
     */
    private val base = server.url("/").toString().trimEnd('/')
    private val creds = UserCredentials(base, "demo", "demo123")
    private val channel = LiveChannel(1, "Harbor News", "live", 101, "", "harbor.news", categoryId = "1", directSource = "")

    /** The DAOs are not reached for data here: every call answers null (no cached rows). */
    private inline fun <reified T> emptyDao(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * The repository is lazy, so the first use in a test creates it against the running server.
     * The generated factory is called directly, bypassing Hilt.
     */
    private val repository by lazy {
        IptvRepositoryImpl_Factory.newInstance(
            NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
            NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
            emptyDao<ChannelDao>(), emptyDao<CustomChannelDao>(),
            RuntimeEnvironment.getApplication().getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE)
        )
    }

    private fun body(text: String) = server.enqueue(MockResponse().setBody(text))
    /**
     * NO_WRAP keeps the encoded text on one line, so it can sit inside a JSON string.
     */
    private fun b64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `an Xtream login saves the account, a wrong password fails and keeps it`() = runBlocking {
        // The three bodies answer, in order: a successful login, a refused login ("auth":0), and
        // the getUserInfo call.
        body("""{"user_info":{"auth":1,"username":"demo","status":"Active","exp_date":"1924992000","is_trial":"0","active_cons":0,"max_connections":"2"}}""")
        body("""{"user_info":{"auth":0}}""")
        body("""{"user_info":{"auth":1,"username":"demo","status":"Active","exp_date":null,"is_trial":"1","active_cons":1,"created_at":"1704067200","max_connections":2}}""")

        assertTrue(repository.authenticate(creds).getOrThrow())
        // The login sends the credentials as query parameters of player_api.php with no action.
        assertEquals("/player_api.php?username=demo&password=demo123", server.takeRequest().path)
        assertEquals(creds, repository.getCredentials())
        assertEquals("Invalid credentials", repository.authenticate(creds.copy(password = "x")).exceptionOrNull()?.message)
        // A refused login leaves the previously saved account in place.
        assertEquals(creds, repository.getCredentials())
        // Mixed JSON types come back as strings: a null exp_date stays null, active_cons 1 becomes
        // "1", and max_connections 2 becomes "2".
        assertEquals(UserInfo("demo", "Active", null, "1", "1", "1704067200", "2"), repository.getUserInfo(creds).getOrThrow())
    }

    @Test
    fun `categories and streams map the Xtream fields, with and without category_id`() = runBlocking {
        // The four bodies answer, in order, the live categories, live streams, VOD streams and
        // series calls below.
        body("""[{"category_id":"1","category_name":"News","parent_id":0}]""")
        body("""[{"num":1,"name":"Harbor News","stream_type":"live","stream_id":"101","stream_icon":"http://i/h.png","epg_channel_id":"harbor.news","added":"1704067200","category_id":"1","custom_sid":"","tv_archive":1,"direct_source":"","tv_archive_duration":"7"}]""")
        body("""[{"num":1,"name":"Iron Coast","stream_type":"movie","stream_id":201,"stream_icon":"http://i/c.png","rating":"7.1","rating_5based":3.6,"added":"1704153600","category_id":"10"}]""")
        body("""[{"num":2,"name":"Pixel Pirates","series_id":303,"cover":"http://i/p.png","plot":"Pirates.","rating_5based":"3.8","backdrop_path":["http://i/b.png"],"episode_run_time":"22","category_id":"21"}]""")

        assertEquals(listOf(Category("1", "News", 0)), repository.getLiveCategories(creds).getOrThrow())
        // stream_id "101" and tv_archive_duration "7", sent as strings, come back as the numbers
        // 101 and 7.
        assertEquals(LiveChannel(1, "Harbor News", "live", 101, "http://i/h.png", "harbor.news", "1704067200", "1", "", 1, "", 7),
            repository.getLiveStreams(creds, "1").getOrThrow().single())
        val movie = repository.getVodStreams(creds).getOrThrow().single()
        // The VOD entry has no container_extension, and the mapped movie reports "mp4".
        assertEquals(listOf("Iron Coast", "movie", "mp4", "7.1"), listOf(movie.name, movie.streamType, movie.containerExtension, movie.rating))
        // rating_5based is a number here but a string ("3.8") in the series body; both become
        // Doubles.
        assertEquals(3.6, movie.rating5based!!, 0.0)
        val series = repository.getSeriesStreams(creds, "21").getOrThrow().single()
        // series_id 303 becomes streamId, cover becomes streamIcon, and the type is set to
        // "series", which the JSON does not contain.
        assertEquals(listOf(303, "series", "http://i/p.png", "Pirates.", "22"), listOf(series.streamId, series.streamType, series.streamIcon, series.plot, series.episodeRunTime))
        assertEquals(listOf("http://i/b.png"), series.backdropPath)
        assertEquals(3.8, series.rating5based!!, 0.0)

        val urls = List(4) { server.takeRequest().requestUrl!! }
        assertEquals(listOf("get_live_categories", "get_live_streams", "get_vod_streams", "get_series"), urls.map { it.queryParameter("action") })
        // category_id is sent only when a category is passed: for live streams and series here,
        // not for the other two.
        assertEquals(listOf(null, "1", null, "21"), urls.map { it.queryParameter("category_id") })
    }

    @Test
    fun `VOD info plays the movie_data stream, series info has seasons and episodes, unknown ids fail`() = runBlocking {
        // The movie is asked for as id 9, but playback must use movie_data's stream_id "202"; year
        // maps to releaseDate and duration to episodeRunTime.
        body("""{"info":{"name":"Night Runner","plot":"A courier.","year":"2019","rating":"6.4","backdrop_path":["http://i/b.png"],"duration":"01:36:00"},"movie_data":{"stream_id":"202","container_extension":"mkv"}}""")
        body("""{"seasons":[],"info":{"name":"Small Town Clinic","series_id":302,"cover":"http://i/s.png"},"episodes":{"1":[
            {"id":"4101","episode_num":"1","title":"Pilot","container_extension":"mp4","season":1,"info":{"plot":"A new doctor.","duration":"00:42:00","movie_image":"http://i/e.png","rating":"7.1"}},
            {"id":"4102","episode_num":2,"title":"House Calls","container_extension":"mp4","info":{}}],
            "2":[{"id":"4201","episode_num":"1","title":"Return","container_extension":"mkv"}]}}""")
        // An empty object for the second series request must fail as "not found".
        body("{}")

        val movie = repository.getVodInfo(creds, 9).getOrThrow()
        assertEquals(listOf(202, "Night Runner", "mkv", "2019", "01:36:00"), listOf(movie.streamId, movie.name, movie.containerExtension, movie.releaseDate, movie.episodeRunTime))
        assertTrue(server.takeRequest().path!!.endsWith("&action=get_vod_info&vod_id=9"))
        val details = repository.getSeriesInfo(creds, 302).getOrThrow()
        assertEquals(listOf("Small Town Clinic", "http://i/s.png"), listOf(details.info.name, details.info.streamIcon))
        // The seasons come from the keys of the episodes map even though "seasons" is empty:
        // season 1 has 2 episodes and season 2 has 1.
        assertEquals(listOf(1 to 2, 2 to 1), details.seasons.map { it.seasonNumber to it.episodes.size })
        assertEquals(Episode("4101", 1, "Pilot", "mp4", "A new doctor.", "00:42:00", "http://i/e.png", "7.1"), details.seasons[0].episodes[0])
        // episode_num is accepted both as a string ("1") and as a number (2).
        assertEquals(2, details.seasons[0].episodes[1].episodeNum)
        assertEquals("Series info not found", repository.getSeriesInfo(creds, 9).exceptionOrNull()?.message)
    }

    @Test
    fun `the short EPG decodes Base64 title and description and turns seconds into ms`() = runBlocking {
        // start_timestamp is a string and stop_timestamp a number; both are read as seconds.
        body("""{"epg_listings":[{"id":"7","epg_id":"101","title":"${b64("Morning Briefing")}","lang":"en","start":"2024-01-01 10:00:00","end":"2024-01-01 10:30:00",
            "description":"${b64("Headlines & weather — übersicht")}","channel_id":"harbor.news","start_timestamp":"1704103200","stop_timestamp":1704105000}]}""")

        val program = repository.getEpgForChannel(creds, channel).getOrThrow().single()
        assertEquals(listOf("Morning Briefing", "Headlines & weather — übersicht", "2024-01-01 10:00:00"), listOf(program.title, program.description, program.start))
        // Seconds become milliseconds: 1704103200 × 1000 = 1704103200000.
        assertEquals(1704103200000L to 1704105000000L, program.startTimestamp to program.stopTimestamp)
        val url = server.takeRequest().requestUrl!!
        // The short EPG is asked for by the channel's stream id 101, not by its epg id.
        assertEquals("get_short_epg" to "101", url.queryParameter("action") to url.queryParameter("stream_id"))
    }

    @Test
    fun `an M3U playlist gives groups, logos and tvg-ids, its guide URL stays saved, an entry without a URL drops no other and a redirect loop ends`() = runBlocking {
        // The header's x-tvg-url gives the guide address; the third entry has no attributes at
        // all.
        body("""#EXTM3U x-tvg-url="http://guide.test/epg.xml"
            #EXTINF:-1 tvg-id="harbor.news" tvg-name="Harbor News" tvg-logo="http://i/h.png" group-title="News",Harbor News
            http://tv.test/1.ts
            #EXTINF:-1 tvg-logo="http://i/a.png" group-title="Sports",Arena Sport
            http://tv.test/2.ts
            #EXTINF:-1,City News
            http://tv.test/3.ts
            """)
        val m3u = UserCredentials(isM3u = true, m3uUrl = server.url("/playlist.m3u").toString())

        assertTrue(AuthenticateUserUseCase(repository)(m3u).getOrThrow())
        // After the M3U login, the saved credentials keep the playlist URL and take the header's
        // guide URL as serverUrl.
        assertEquals(m3u.copy(serverUrl = "http://guide.test/epg.xml"), repository.getCredentials())
        // Categories come from group-title in the order they first appear.
        assertEquals(listOf("News", "Sports"), repository.getLiveCategories(m3u).getOrThrow().map { it.categoryName })
        val news = repository.getLiveStreams(m3u, "News").getOrThrow()
        // Stream ids are positions in the playlist (Harbor News is 1, City News is 3), and
        // directSource is the entry's URL line.
        assertEquals(LiveChannel(1, "Harbor News", "live", 1, "http://i/h.png", "harbor.news", categoryId = "News", directSource = "http://tv.test/1.ts"), news[0])
        // The attribute-less entry is still listed under "News", with id 3 and an empty tvg-id and
        // logo.
        assertEquals(listOf(3, "City News", ""), listOf(news[1].streamId, news[1].epgChannelId, news[1].streamIcon))

        val parser = NetworkModule.provideM3uParser()
        // An EXTINF with no URL before the next EXTINF still yields its own entry and does not
        // swallow the one after it.
        assertEquals(listOf("No Link", "City News"), parser.parseContent("#EXTINF:-1,No Link\n#EXTINF:-1,City News\nhttp://tv.test/3.ts").map { it.name })
        (server.dispatcher as QueueDispatcher).setFailFast(true)
        repeat(30) { server.enqueue(MockResponse().setResponseCode(308).setHeader("Location", "/loop.m3u")) }
        val asked = server.requestCount
        assertTrue(parser.parse(server.url("/loop.m3u").toString()).first.isEmpty())
        // The parser gives up with an empty result after 21 requests: the first plus 20 redirects,
        // well short of the 30 queued.
        assertEquals(21, server.requestCount - asked)
    }

    @Test
    fun `a get_php link becomes a saved Xtream login`() = runBlocking {
        body("""{"user_info":{"auth":1,"username":"demo"}}""")
        // A get.php link with username and password parameters is entered as an M3U playlist named
        // "Home".
        val link = UserCredentials(isM3u = true, m3uUrl = server.url("/get.php?username=demo&password=demo123&type=m3u_plus&output=ts").toString(), playlistName = "Home")

        assertTrue(AuthenticateUserUseCase(repository)(link).getOrThrow())
        // The link is turned into a player_api.php login carrying the link's username and
        // password.
        assertEquals("/player_api.php?username=demo&password=demo123", server.takeRequest().path)
        // The saved account is the link rewritten as Xtream: base server URL, the link's username
        // and password, isM3u off, and the playlist name kept.
        val xtream = link.copy(serverUrl = base, username = "demo", password = "demo123", isM3u = false)
        assertEquals(xtream, repository.getCredentials())
        assertEquals(listOf(xtream), repository.getSavedPlaylists())
    }

    @Test
    fun `the XMLTV guide reads time-zone offsets and shows descriptions`() = runBlocking {
        // now is rounded down to a whole minute, so the formatted times, which carry no
        // milliseconds, parse back to exactly these values.
        val now = System.currentTimeMillis() / 60_000 * 60_000
        fun at(ms: Long, zone: String) = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply { timeZone = TimeZone.getTimeZone(zone) }.format(Date(ms))
        body("""<?xml version="1.0" encoding="UTF-8"?>
            <tv><channel id="harbor.news"><display-name>Harbor News</display-name></channel>
            <programme start="${at(now + 1_200_000, "UTC")}" stop="${at(now + 3_000_000, "UTC")}" channel="harbor.news"><title>Market Watch</title><desc>Stocks and currencies.</desc></programme>
            <programme start="${at(now - 600_000, "GMT+02:00")}" stop="${at(now + 1_200_000, "GMT-05:30")}" channel="harbor.news"><title lang="en">World Desk</title><desc lang="en">International stories.</desc></programme>
            </tv>""")

        assertTrue(repository.refreshEpg(creds).isSuccess)
        assertEquals("/xmltv.php?username=demo&password=demo123", server.takeRequest().path)
        val programs = repository.getEpgForChannel(creds, channel).getOrThrow()
        // Programmes come back ordered by start: World Desk (now − 600000) before Market Watch
        // (now + 1200000).
        assertEquals(listOf("World Desk", "Market Watch"), programs.map { it.title })
        assertEquals(listOf(now - 600_000, now + 1_200_000), programs.map { it.startTimestamp })
        assertEquals(now + 1_200_000, programs[0].stopTimestamp)
        assertEquals("International stories.", programs[0].description)
        // Only the xmltv.php download reached the server; the programmes were served from the
        // parsed guide.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun `guide names match with or without a tag, and channels whose names share a word keep their own programmes`() = runBlocking {
        (server.dispatcher as QueueDispatcher).setFailFast(true)
        val now = System.currentTimeMillis()
        fun at(ms: Long) = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).format(Date(ms))
        // Every programme runs from ten minutes ago to twenty minutes ahead, so each one is
        // current.
        fun programme(id: String, title: String) = """<programme start="${at(now - 600_000)}" stop="${at(now + 1_200_000)}" channel="$id"><title>$title</title></programme>"""
        body("""<tv><channel id="c1"><display-name>CNN News</display-name></channel><channel id="b1"><display-name>BBC News HD</display-name></channel>
            ${programme("c1", "Cable Report")}${programme("b1", "World Report")}</tv>""")

        assertTrue(repository.refreshEpg(creds).isSuccess)
        // epgChannelId is null, so the guide must be matched by channel name alone.
        suspend fun titles(name: String) = repository.getEpgForChannel(creds, channel.copy(name = name, epgChannelId = null)).getOrNull()?.map { it.title }
        // Both guide names share "News". A channel named with an extra trailing "HD" and one named
        // with a "UK: " prefix (where the guide has "HD") must each get only their own guide
        // channel's programme.
        assertEquals(listOf("Cable Report"), titles("CNN News HD"))
        assertEquals(listOf("World Report"), titles("UK: BBC News"))
    }
}
