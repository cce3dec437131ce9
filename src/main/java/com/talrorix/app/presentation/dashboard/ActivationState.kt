/*
 * Represents an activation request as Idle, Loading, Success carrying the ActivationResponse, or
 * Error carrying a message.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.data.remote.ActivationResponse

sealed class ActivationState {
    /**
     * ActivationState
     *
     * @property response [ActivationResponse]
     */
    data class Success(
        val response: ActivationResponse
    ) : ActivationState()
    
    /**
     * ActivationState
     *
     * @property message [String]
     */
    data class Error(
        val message: String
    ) : ActivationState()
    
    /**
     * Loading and Idle hold no data, so each is a single shared object.
     */
    object Loading : ActivationState()
    object Idle : ActivationState()
}
