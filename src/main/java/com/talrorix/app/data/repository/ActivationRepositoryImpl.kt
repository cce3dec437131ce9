/*
 * Wraps the activation service's two calls so callers receive a Result instead of an exception.
 * Any exception becomes a failure, and the heartbeat also fails when the response reports no
 * success.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.data.remote.ActivationApiService
import com.talrorix.app.data.remote.ActivationResponse
import com.talrorix.app.domain.repository.ActivationRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope shares one instance, and its one service, across every injection point.
 */
@Singleton
class ActivationRepositoryImpl @Inject constructor(
    private val apiService: ActivationApiService
) : ActivationRepository {

    override suspend fun checkActivation(
        deviceId: String,
        brand: String,
        model: String,
        product: String,
        device: String,
        hardware: String,
        androidVersion: String,
        sdkInt: Int,
        systemName: String,
        appVersion: String,
        appBuild: Long,
        deviceNamePretty: String
    ): Result<ActivationResponse> {
        return try {
            // Arguments are passed positionally, so their order must match the service method's
            // parameters; the returned body is wrapped as-is.
            val response = apiService.checkActivation(
                deviceId,
                brand,
                model,
                product,
                device,
                hardware,
                androidVersion,
                sdkInt,
                systemName,
                appVersion,
                appBuild,
                deviceNamePretty
            )
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun sendHeartbeat(deviceId: String): Result<Unit> {
        return try {
            val response = apiService.sendHeartbeat(deviceId)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                // For example, a 404 reply yields a failure with the message "Heartbeat failed:
                // 404".
                Result.failure(Exception("Heartbeat failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
