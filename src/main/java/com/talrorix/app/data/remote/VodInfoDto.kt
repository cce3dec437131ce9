/*
 * Gson shape of the info object in a VOD detail reply. SerializedName maps the snake_case keys,
 * and every field is nullable, so a key the server leaves out reads as null.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class VodInfoDto(
    val name: String?,
    val title: String?,
    @SerializedName("movie_image") val movieImage: String?,
    val plot: String?,
    val cast: String?,
    val director: String?,
    val genre: String?,
    val year: String?,
    val rating: String?,
    @SerializedName("rating_5based") val rating5based: Double?,
    @SerializedName("backdrop_path") val backdropPath: List<String>?,
    @SerializedName("youtube_trailer") val youtubeTrailer: String?,
    val duration: String?
)
