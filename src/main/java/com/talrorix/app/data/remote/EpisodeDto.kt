/*
 * One series episode parsed by Gson; episode_num stays a string while season is an Int, and info
 * nests EpisodeInfoDto.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class EpisodeDto(
    val id: String?,
    @SerializedName("episode_num") val episodeNum: String?,
    val title: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("info") val info: EpisodeInfoDto?,
    @SerializedName("season") val season: Int?
)
