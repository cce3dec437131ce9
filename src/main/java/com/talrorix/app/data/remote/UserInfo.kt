package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

/**
 * auth is 1 for a valid account; the other values stay the strings the server sends.
 */
data class UserInfo(
    val auth: Int?,
    val username: String?,
    val status: String?,
    @SerializedName("exp_date") val expDate: String?,
    @SerializedName("is_trial") val isTrial: String?,
    @SerializedName("active_cons") val activeCons: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("max_connections") val maxConnections: String?
)
