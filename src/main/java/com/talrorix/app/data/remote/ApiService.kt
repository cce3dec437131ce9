/*
 * Retrofit endpoint that queries check.php with only device_id and returns a Call for
 * ActivationResponse.
 */
package com.talrorix.app.data.remote

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("check.php")
    fun checkActivation(
        @Query("device_id") deviceId: String
    ): Call<ActivationResponse>
}
