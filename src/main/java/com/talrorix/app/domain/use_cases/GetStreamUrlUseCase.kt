/*
 * Builds playback URLs by joining serverUrl, a path folder, username, password and the stream id.
 * invoke picks the builder from type, and the only shared state read is the prefer_hls preference,
 * used for live URLs.
 */
package com.talrorix.app.domain.use_cases

import android.content.SharedPreferences
import com.talrorix.app.domain.models.UserCredentials
import javax.inject.Inject

class GetStreamUrlUseCase @Inject constructor(
    private val prefs: SharedPreferences
) {
    operator fun invoke(
        credentials: UserCredentials,
        streamId: Int,
        type: String = "live",
        extension: String? = null,
        startTime: String? = null,
        duration: Int? = null
    ): String {
        return when {
            // Archive needs both startTime and duration. If either is null, type is neither live
            // nor series, so the request falls through to getVodUrl with folder movie.
            type == "archive" && startTime != null && duration != null -> 
                getCatchupUrl(credentials, streamId, startTime, duration)
            type == "live" -> 
                getLiveUrl(credentials, streamId)
            else -> 
                getVodUrl(credentials, streamId, type, extension)
        }
    }

    fun getLiveUrl(credentials: UserCredentials, streamId: Int): String {
        // M3U credentials yield an empty string rather than a URL.
        if (credentials.isM3u) return ""
        val preferHls = prefs.getBoolean("prefer_hls", false)
        val extension = if (preferHls) "m3u8" else "ts"
        return "${credentials.serverUrl}/live/${credentials.username}/${credentials.password}/$streamId.$extension"
    }

    fun getCatchupUrl(credentials: UserCredentials, streamId: Int, startTime: String, duration: Int): String {
        return "${credentials.serverUrl}/timeshift/${credentials.username}/${credentials.password}/$duration/$startTime/$streamId.ts"
    }

    fun getVodUrl(
        credentials: UserCredentials,
        streamId: Any,
        type: String = "movie",
        extension: String? = "mp4"
    ): String {
        // A null or empty extension gives mp4, and a leading dot is dropped, so ".mkv" and "mkv"
        // both end the URL in 12.mkv for stream 12.
        val ext = if (extension.isNullOrEmpty()) "mp4" else extension.removePrefix(".")
        val folder = if (type == "series") "series" else "movie"
        return "${credentials.serverUrl}/$folder/${credentials.username}/${credentials.password}/$streamId.$ext"
    }
}
