/*
 * Exercises DownloadHelper and DownloadsViewModel on a real database and Robolectric's
 * DownloadManager shadow, which records requests without fetching anything. The first test starts
 * two downloads, sets each request's outcome on the shadow and sends the completion broadcasts.
 * The second test deletes one download, clears all and checks that a later download survives.
 * Every check goes through await, because the rows appear only after asynchronous work.
 */
package com.talrorix.app.presentation.downloads

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.data.local.DownloadStatus
import com.talrorix.app.data.repository.IptvRepositoryImpl_Factory
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.util.DownloadHelper_Factory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseModule.provideAppDatabase(context)
    private val dao = DatabaseModule.provideChannelDao(db)
    private val helper = DownloadHelper_Factory.newInstance(context, dao)
    private val downloadManager = shadowOf(context.getSystemService(DownloadManager::class.java))
    /**
     * Nothing listens at this address; the shadowed DownloadManager never requests it.
     */
    private fun url(id: Int) = "http://127.0.0.1:8080/movie/demo/demo123/$id.mp4"

    @After
    fun tearDown() = db.close()

    /** Lets the main looper and the helper's IO work run until [read] gives a value. */
    private fun <T : Any> await(read: suspend () -> T?): T {
        // 300 rounds of 10 ms sleeps give about three seconds before the AssertionError;
        // runBlocking lets the suspend reader run from the test thread.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { read() }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Sorted so comparisons do not depend on the order in which the DAO returns rows.
     */
    private fun streamIds() = runBlocking { dao.getAllDownloadsSync() }.map { it.streamId }.sorted()

    @Test
    fun `a download is recorded and the completion broadcast marks it done with its size and file, or failed`() {
        // Registered first, so the completion broadcasts sent below are received.
        helper.registerReceiver()
        helper.downloadStream(201, url(201), "Iron Coast", "http://i/c.png")
        helper.downloadStream(202, url(202), "Salt Road", "")
        val items = await { dao.getAllDownloadsSync().takeIf { it.size == 2 } }.associateBy { it.streamId }
        val item = items.getValue(201)
        assertEquals(DownloadStatus.DOWNLOADING, item.status)
        // The file name replaces the title's space with an underscore and appends the stream id:
        // "Iron Coast" and 201 give Iron_Coast_201.mp4 under Movies.
        assertTrue(item.filePath, item.filePath.endsWith("/Movies/Iron_Coast_201.mp4"))
        val request = shadowOf(downloadManager.getRequest(item.downloadId))
        assertEquals(Uri.parse(url(201)), request.uri)
        // Outcomes are set on the shadow before the broadcasts, because the expected row takes its
        // size from here: 201 succeeds with 3_145_728 bytes (3 × 1024 × 1024), and 202 fails.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        request.totalSize = 3_145_728
        shadowOf(downloadManager.getRequest(items.getValue(202).downloadId)).status = DownloadManager.STATUS_FAILED

        for (id in items.values.map { it.downloadId }) {
            context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
        val done = await { dao.getDownloadByDownloadId(item.downloadId)?.takeIf { it.status == DownloadStatus.COMPLETED } }
        // Only status, size and progress may change; every other field must equal the row recorded
        // at the start.
        assertEquals(item.copy(status = DownloadStatus.COMPLETED, fileSize = 3_145_728, progress = 100), done)
        await { dao.getDownloadByDownloadId(items.getValue(202).downloadId)?.takeIf { it.status == DownloadStatus.FAILED } }
    }

    @Test
    fun `deleting one keeps the others, clear all removes all and a later download stays`() {
        val repository = IptvRepositoryImpl_Factory.newInstance(
            NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
            NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(), dao,
            DatabaseModule.provideCustomChannelDao(db), DatabaseModule.provideSharedPreferences(context)
        )
        val viewModel = DownloadsViewModel_Factory.newInstance(repository, helper)
        for (id in 1..3) helper.downloadStream(id, url(id), "Movie $id", "")
        val items = await { dao.getAllDownloadsSync().takeIf { it.size == 3 } }

        // Deleting stream 2 leaves 1 and 3. The shadow's request count drops from three to two, so
        // the DownloadManager entry goes too.
        viewModel.deleteDownload(items.first { it.streamId == 2 })
        await { streamIds().takeIf { it == listOf(1, 3) } }
        assertEquals(2, downloadManager.requestCount)

        viewModel.clearAllDownloads()
        await { streamIds().takeIf { it.isEmpty() } }
        helper.downloadStream(4, url(4), "Movie 4", "")
        await { streamIds().takeIf { it == listOf(4) } }
        // Thirty more idle rounds give any late clear-all work time to run, so the row for 4 must
        // still be there afterwards.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(listOf(4), streamIds())
    }
}
