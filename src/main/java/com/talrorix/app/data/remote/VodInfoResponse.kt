/*
 * Top level of a VOD detail reply: the info object plus movie_data.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class VodInfoResponse(
    val info: VodInfoDto?,
    @SerializedName("movie_data") val movieData: MovieDataDto?
)
