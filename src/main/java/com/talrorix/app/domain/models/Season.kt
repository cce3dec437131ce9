/*
 * A season number paired with its list of episodes.
 */
package com.talrorix.app.domain.models

data class Season(
    val seasonNumber: Int,
    val episodes: List<Episode>
)
