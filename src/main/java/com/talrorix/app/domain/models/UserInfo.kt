package com.talrorix.app.domain.models

/**
 * The account as the server reports it; every value stays the raw string it was sent as.
 */
data class UserInfo(
    val username: String?,
    val status: String?,
    val expDate: String?,
    val isTrial: String?,
    val activeCons: String?,
    val createdAt: String?,
    val maxConnections: String?
)
