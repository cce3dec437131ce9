/*
 * One episode; id and containerExtension are required, the descriptive fields optional.
 */
package com.talrorix.app.domain.models

data class Episode(
    val id: String,
    val episodeNum: Int,
    val title: String,
    val containerExtension: String,
    val plot: String? = null,
    val duration: String? = null,
    val imageUrl: String? = null,
    val rating: String? = null
)
