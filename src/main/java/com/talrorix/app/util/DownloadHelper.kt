/*
 * Downloads a stream through the system DownloadManager and tracks it in downloaded_items via
 * ChannelDao. downloadStream enqueues the request and inserts a DOWNLOADING row keyed by the
 * DownloadManager id; once registerReceiver has run, each completion broadcast looks that row up
 * and rewrites it as COMPLETED with the real size and path, or as FAILED. deleteDownload cancels
 * the download, removes the file and drops the row. Database work runs on a shared IO coroutine
 * scope.
 */
package com.talrorix.app.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.DownloadStatus
import com.talrorix.app.data.local.DownloadedItemEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads streams through the system DownloadManager into the app's Movies folder and keeps
 * their rows in downloaded_items.
 */
@Singleton
class DownloadHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val channelDao: ChannelDao
) {
    /**
     * All database and DownloadManager work launched here runs on IO threads, off the caller's
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Looked up on each use; the !! throws if the system has no DownloadManager service.
     */
    private val downloadManager get() = context.getSystemService(DownloadManager::class.java)!!

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the id extra yields -1 and is dropped.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (downloadId != -1L) scope.launch { onDownloadComplete(downloadId) }
        }
    }

    fun downloadStream(streamId: Int, url: String, title: String, posterUrl: String) {
        // "Show - E3 - Pilot" of stream 42 from ".../42.mkv" is saved as "Show_E3_Pilot_42.mkv".
        val name = "${title.replace(Regex("[^A-Za-z0-9]+"), "_").trim('_')}_$streamId.${url.substringAfterLast('.', "mp4")}"
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, name)
        val downloadId = downloadManager.enqueue(request)
        // Same folder and name as the request's destination, so the row points at where the file
        // will land until completion supplies the actual path.
        val filePath = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name).absolutePath
        scope.launch {
            channelDao.insertDownload(
                DownloadedItemEntity(
                    streamId = streamId, title = title, posterUrl = posterUrl, filePath = filePath, fileSize = 0L,
                    downloadedAt = System.currentTimeMillis(), status = DownloadStatus.DOWNLOADING, downloadId = downloadId
                )
            )
        }
    }

    fun registerReceiver() {
        // The completion broadcast comes from the system's download service, another process.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
    }

    private suspend fun onDownloadComplete(downloadId: Long) {
        // An id with no matching row ends here, leaving the table unchanged.
        val item = channelDao.getDownloadByDownloadId(downloadId) ?: return
        // use closes the cursor; a query with no row, or any status other than successful, marks
        // the item FAILED.
        val updated = downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
            if (cursor.moveToFirst() &&
                cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
            ) {
                val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                item.copy(
                    status = DownloadStatus.COMPLETED, progress = 100,
                    fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    filePath = localUri?.let { Uri.parse(it).path } ?: item.filePath
                )
            } else {
                item.copy(status = DownloadStatus.FAILED)
            }
        }
        channelDao.updateDownload(updated)
    }

    fun deleteDownload(item: DownloadedItemEntity) {
        scope.launch {
            // Removing an unfinished download cancels it; DownloadManager also deletes its file.
            if (item.downloadId != -1L) downloadManager.remove(item.downloadId)
            // File.delete just returns false if the file is already gone, and the row is deleted
            // either way.
            File(item.filePath).delete()
            channelDao.deleteDownload(item.id)
        }
    }
}
