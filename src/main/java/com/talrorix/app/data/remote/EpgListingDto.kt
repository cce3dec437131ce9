/*
 * One EPG listing parsed by Gson; every field is nullable, and times arrive both as start/end
 * strings and as numeric timestamps.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class EpgListingDto(
    val id: String?,
    @SerializedName("epg_id") val epgId: String?,
    val title: String?,
    val lang: String?,
    val start: String?,
    val end: String?,
    val description: String?,
    @SerializedName("channel_id") val channelId: String?,
    @SerializedName("start_timestamp") val startTimestamp: Long?,
    @SerializedName("stop_timestamp") val stopTimestamp: Long?
)
