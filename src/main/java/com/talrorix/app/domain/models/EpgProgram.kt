package com.talrorix.app.domain.models

/**
 * Timestamps are in ms. Every field has a default so Gson can rebuild cached guides.
 */
data class EpgProgram(
    val id: String = "",
    val epgId: String = "",
    val title: String = "",
    val lang: String = "",
    val start: String = "",
    val end: String = "",
    val description: String = "",
    val channelId: String = "",
    val startTimestamp: Long = 0L,
    val stopTimestamp: Long = 0L
)
