package com.talrorix.app.data.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

// ─────────────────────────────────────────────────────────────────────────────
// API خاص بتفعيل التطبيق
// ─────────────────────────────────────────────────────────────────────────────

interface ActivationApiService {

    /**
     * يرسل device_id مع معلومات الجهاز ويُعيد حالة التفعيل.
     */
    @GET("check.php")
    suspend fun checkActivation(
        @Query("device_id")          deviceId: String,
        @Query("device_brand")       brand: String,
        @Query("device_model")       model: String,
        @Query("device_product")     product: String,
        @Query("device_device")      device: String,
        @Query("device_hardware")    hardware: String,
        @Query("android_version")    androidVersion: String,
        @Query("sdk_int")            sdkInt: Int,
        @Query("system_name")        systemName: String,
        @Query("app_version")        appVersion: String,
        @Query("app_build")          appBuild: Long,
        @Query("device_name_pretty") deviceNamePretty: String
    ): ActivationResponse

    /**
     * يرسل نبضة إلى الخادم بمعرّف الجهاز.
     */
    @GET("heartbeat.php")
    suspend fun sendHeartbeat(
        @Query("device_id") deviceId: String
    ): Response<Unit>
}
