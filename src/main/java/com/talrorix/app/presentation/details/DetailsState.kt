/*
 * Describes the details screen as one of four cases: loading, a loaded movie or series, or an
 * error message.
 */
package com.talrorix.app.presentation.details

import com.talrorix.app.domain.models.SeriesDetails
import com.talrorix.app.domain.models.VodItem

sealed class DetailsState {
    object Loading : DetailsState()
    data class MovieSuccess(val movie: VodItem) : DetailsState()
    data class SeriesSuccess(val series: SeriesDetails) : DetailsState()
    data class Error(val message: String) : DetailsState()
}
