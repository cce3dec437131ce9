/*
 * Gson target for a movie's stream id and container extension; either may be null.
 */
package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

data class MovieDataDto(
    @SerializedName("stream_id") val streamId: Int?,
    @SerializedName("container_extension") val containerExtension: String?
)
