/*
 * A series' details: its info as a VodItem, plus its seasons.
 */
package com.talrorix.app.domain.models

data class SeriesDetails(
    val info: VodItem,
    val seasons: List<Season>
)
