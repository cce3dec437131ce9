/*
 * Opens the app's Room database through DatabaseModule under Robolectric and checks the channel
 * and custom-channel DAOs against it. The tests cover: rows surviving a close and reopen; a
 * repeated insert replacing a row, with newest-first ordering; EPG cache pruning by age; watch
 * history keyed by id and type; and download rows with generated ids. Reactive queries are read
 * with first(), or collected in a child coroutine when a later change must be observed.
 */
package com.talrorix.app.data.local

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.di.DatabaseModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppDatabaseTest {
    /**
     * This is a var so the first test can close the database and reopen the same file.
     */
    private var db = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext())
    /**
     * A getter, not a stored value: each access asks for a DAO on the current `db`, so it follows
     * the reopened database.
     */
    private val dao get() = DatabaseModule.provideChannelDao(db)

    @After
    fun tearDown() = db.close()

    @Test
    fun `favourites and custom channels persist in the app's database file`() = runBlocking {
        dao.addFavorite(FavoriteChannelEntity(7, 1, "News", "live", "icon", "3", ""))
        DatabaseModule.provideCustomChannelDao(db).upsert(CustomChannel(7, "My News", isHidden = true))
        DatabaseModule.provideCustomChannelDao(db).upsert(CustomChannel(8))
        // Closing and reopening before any read shows the rows come from the database file, not
        // from an open connection.
        db.close()
        db = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext())

        assertTrue(dao.isChannelFavorite(7).first())
        assertEquals("News", dao.getFavorites().first().single().name)
        val custom = DatabaseModule.provideCustomChannelDao(db)
        // The first row is written with every argument spelled out; it equals the upsert with
        // isHidden = true and the rest at their defaults. CustomChannel(8) must come back with
        // only defaults.
        assertEquals(listOf(CustomChannel(7, "My News", true, 0), CustomChannel(8)), custom.getAll().first())
        custom.delete(7)
        assertEquals(listOf(8), custom.getAll().first().map { it.streamId })
        // An unlimited buffer means send never suspends, so the watcher never blocks while waiting
        // for the test to receive.
        val states = Channel<Boolean>(Channel.UNLIMITED)
        // The collector runs on IO. Its first emission is the current state (true); removing the
        // favourite must cause a second emission (false).
        val watcher = launch(Dispatchers.IO) { dao.isChannelFavorite(7).collect { states.send(it) } }
        assertTrue(states.receive())
        dao.removeFavorite(7)
        assertFalse(states.receive())
        // runBlocking waits for its children, so the endless collect must be cancelled or the test
        // would never finish.
        watcher.cancel()
    }

    @Test
    fun `movie and series favourites list newest first and a repeat replaces the row`() = runBlocking {
        dao.addFavoriteMovie(FavoriteMovieEntity(1, "Old", "", "c", null, "mkv", addedAt = 100))
        dao.addFavoriteMovie(FavoriteMovieEntity(2, "New", "", "c", "7.5", "mp4", addedAt = 200))
        // The same id with a later addedAt replaces the "Old" row. The list then holds two movies,
        // "Old again" (300) ahead of "New" (200).
        dao.addFavoriteMovie(FavoriteMovieEntity(1, "Old again", "", "c", null, "mkv", addedAt = 300))
        assertEquals(listOf("Old again", "New"), dao.getFavoriteMovies().first().map { it.name })
        dao.removeFavoriteMovie(1)
        assertFalse(dao.isMovieFavorite(1).first())
        assertTrue(dao.isMovieFavorite(2).first())

        dao.addFavoriteSeries(FavoriteSeriesEntity(5, "A", "", "c", null, "plot", addedAt = 10))
        dao.addFavoriteSeries(FavoriteSeriesEntity(6, "B", "", "c", "8", null, addedAt = 20))
        // Series 6 (addedAt 20) comes before 5 (addedAt 10), so the newest is first.
        assertEquals(listOf(6, 5), dao.getFavoriteSeries().first().map { it.seriesId })
        dao.removeFavoriteSeries(6)
        assertFalse(dao.isSeriesFavorite(6).first())
        assertEquals("plot", dao.getFavoriteSeries().first().single().plot)
    }

    @Test
    fun `epg cache is read by key and watch history by id and type`() = runBlocking {
        dao.saveEpgCache(EpgCacheEntity("1_2024", "[]", 1000))
        dao.saveEpgCache(EpgCacheEntity("2_2024", "[{}]", 999))
        // With a cutoff of 1000, the entry stamped 999 is removed and the one stamped exactly 1000
        // is kept.
        dao.clearOldEpgCache(1000)
        assertEquals("[]", dao.getEpgCache("1_2024")?.jsonPrograms)
        assertNull(dao.getEpgCache("2_2024"))

        dao.saveWatchHistory(WatchHistoryEntity(42, "movie", 10, 100, 1, "Film", ""))
        // Id 42 is stored once as "movie" and once as "episode"; both rows are kept and each is
        // read back by its own type.
        dao.saveWatchHistory(WatchHistoryEntity(42, "episode", 20, 200, 3, "Ep", "", "mkv"))
        dao.saveWatchHistory(WatchHistoryEntity(9, "movie", 5, 50, 2, "Other", ""))
        assertEquals(20L, dao.getWatchHistory(42, "episode")?.position)
        assertEquals("Film", dao.getWatchHistory(42, "movie")?.name)
        // The continue-watching order follows the fifth constructor argument, descending: Ep (3),
        // Other (2), Film (1).
        assertEquals(listOf("Ep", "Other", "Film"), dao.getContinueWatching().first().map { it.name })
    }

    @Test
    fun `downloads get fresh ids, update by id and are found by download id`() = runBlocking {
        val item = DownloadedItemEntity(streamId = 3, title = "T", posterUrl = "", filePath = "/f",
            fileSize = 0, downloadedAt = 1, status = DownloadStatus.PENDING)
        // Each insert returns a new row id, even though both items share the default id.
        val first = dao.insertDownload(item)
        val second = dao.insertDownload(item.copy(streamId = 4, downloadedAt = 2))
        assertTrue(first > 0 && second != first)

        // The update is matched by row id; it adds download id 77 and marks the row complete at
        // 100.
        dao.updateDownload(item.copy(id = first.toInt(), downloadId = 77, status = DownloadStatus.COMPLETED, progress = 100))
        val done = dao.getDownloadByDownloadId(77)!!
        assertEquals(DownloadStatus.COMPLETED to 100, done.status to done.progress)
        assertEquals(done, dao.getDownloadByStreamId(3).first())
        // The row with downloadedAt 2 (stream 4) comes before the one with 1 (stream 3).
        assertEquals(listOf(4, 3), dao.getAllDownloads().first().map { it.streamId })

        dao.deleteDownload(second.toInt())
        assertEquals(listOf(done), dao.getAllDownloadsSync())
        assertNull(dao.getDownloadByStreamId(4).first())
    }
}
