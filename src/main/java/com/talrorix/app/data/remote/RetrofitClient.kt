package com.talrorix.app.data.remote

import com.talrorix.app.di.NetworkModule
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The activation server's check.php for callers outside injection, on NetworkModule's base URL
 * (read at each use, like NetworkModule does).
 */
object RetrofitClient {
    val api: ApiService get() = Retrofit.Builder()
        .baseUrl(NetworkModule.activationBaseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
