/*
 * Declares the device activation contract: checkActivation sends device and app identity fields
 * and returns a Result wrapping an ActivationResponse, while sendHeartbeat sends only the device
 * id and returns Result<Unit>.
 */
package com.talrorix.app.domain.repository

import com.talrorix.app.data.remote.ActivationResponse

interface ActivationRepository {
    suspend fun checkActivation(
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
    ): Result<ActivationResponse>

    suspend fun sendHeartbeat(deviceId: String): Result<Unit>
}
