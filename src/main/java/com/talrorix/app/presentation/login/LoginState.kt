/*
 * Login progress states. Only Error carries data: the message to display.
 */
package com.talrorix.app.presentation.login

sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    object Success : LoginState()
    data class Error(val message: String) : LoginState()
}
