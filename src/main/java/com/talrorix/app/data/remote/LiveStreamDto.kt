/*
 * Holds one live stream entry parsed by Gson, with snake_case keys mapped through SerializedName
 * and the other properties matched by their own name. Every property is nullable, so a missing key
 * just leaves null.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class LiveStreamDto(
    val num: Int?,
    val name: String?,
    @SerializedName("stream_type") val streamType: String?,
    @SerializedName("stream_id") val streamId: Int?,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("epg_channel_id") val epgChannelId: String?,
    val added: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("custom_sid") val customSid: String?,
    @SerializedName("tv_archive") val tvArchive: Int?,
    @SerializedName("direct_source") val directSource: String?,
    @SerializedName("tv_archive_duration") val tvArchiveDuration: Int?
)
