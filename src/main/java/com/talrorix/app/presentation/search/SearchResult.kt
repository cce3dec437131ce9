/*
 * Holds one search's matches split into live channels, movies and series, plus program lists keyed
 * by Int; every field defaults to empty.
 */
package com.talrorix.app.presentation.search

import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.VodItem

data class SearchResult(
    val liveChannels: List<LiveChannel> = emptyList(),
    val movies: List<VodItem> = emptyList(),
    val series: List<VodItem> = emptyList(),
    val epgMap: Map<Int, List<EpgProgram>> = emptyMap()
)
