/*
 * Per-episode metadata nested under info; duration, rating and release_date stay as raw strings.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class EpisodeInfoDto(
    val duration: String?,
    @SerializedName("movie_image") val movieImage: String?,
    val plot: String?,
    val rating: String?,
    @SerializedName("release_date") val releaseDate: String?
)
