package com.talrorix.app.util

import android.content.Context
import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.DownloadedItemEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

// Stand-in so the movies branch compiles; the downloads helper's DownloadHelper replaces it.
class DownloadHelper @Inject constructor(@ApplicationContext private val context: Context, private val channelDao: ChannelDao) {
    fun downloadStream(streamId: Int, url: String, title: String, posterUrl: String): Unit = TODO()
    fun deleteDownload(item: DownloadedItemEntity): Unit = TODO()
}
