package com.talrorix.app.domain.models

/**
 * A movie or a series; lastPosition and totalDuration (ms) are set only on continue-watching items.
 */
data class VodItem(
    val num: Int,
    val name: String,
    val streamType: String,
    val streamId: Int,
    val streamIcon: String,
    val rating: String? = null,
    val rating5based: Double? = null,
    val added: String,
    val categoryId: String,
    val containerExtension: String,
    val customSid: String? = null,
    val directSource: String,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val youtubeTrailer: String? = null,
    val episodeRunTime: String? = null,
    val backdropPath: List<String>? = null,
    val lastPosition: Long = 0L,
    val totalDuration: Long = 0L
)
