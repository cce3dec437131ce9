/*
 * Domain live channel; the archive fields default to 0, and epgChannelId and customSid may be
 * null.
 */
package com.talrorix.app.domain.models

data class LiveChannel(
    val num: Int,
    val name: String,
    val streamType: String,
    val streamId: Int,
    val streamIcon: String,
    val epgChannelId: String? = null,
    val added: String = "",
    val categoryId: String,
    val customSid: String? = null,
    val tvArchive: Int = 0,
    val directSource: String,
    val tvArchiveDuration: Int = 0
)
