package com.talrorix.app.domain.models

/**
 * Every field has a default so Gson can rebuild saved logins through the no-arg constructor.
 */
data class UserCredentials(
    val serverUrl: String = "",
    val username: String = "",
    val password: String = "",
    val isM3u: Boolean = false,
    val m3uUrl: String? = null,
    val playlistName: String? = null
)
