/*
 * Gson-mapped authentication reply holding a user_info object, with server_info kept as an untyped
 * map.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("user_info") val userInfo: UserInfo?,
    @SerializedName("server_info") val serverInfo: Map<String, Any>?
)
