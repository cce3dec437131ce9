/*
 * Wraps the epg_listings array, which is null when the key is absent.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class EpgResponse(
    @SerializedName("epg_listings") val epgListings: List<EpgListingDto>?
)
