/*
 * One VOD stream list entry as Gson reads it. Annotated fields take their snake_case JSON keys,
 * the rest match by name, and all are nullable, so an absent key leaves null.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class VodStreamDto(
    val num: Int?,
    val name: String?,
    @SerializedName("stream_type") val streamType: String?,
    @SerializedName("stream_id") val streamId: Int?,
    @SerializedName("stream_icon") val streamIcon: String?,
    val rating: String?,
    @SerializedName("rating_5based") val rating5based: Double?,
    val added: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("custom_sid") val customSid: String?,
    @SerializedName("direct_source") val directSource: String?
)
