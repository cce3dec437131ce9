package com.talrorix.app.data.remote

/**
 * episodes maps each season number, as a string key, to its episodes.
 */
data class SeriesInfoResponse(
    val info: SeriesDto?,
    val episodes: Map<String, List<EpisodeDto>>?
)
