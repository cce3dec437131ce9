/*
 * Activation check result parsed by Gson; expire_date and plan may be null.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class ActivationResponse(
    val status: String,
    @SerializedName("expire_date") val expireDate: String?,
    val plan: String?
)
