/*
 * Drives login for two kinds of source, Xtream server accounts and M3U playlist URLs, and exposes
 * the outcome as Compose state that the screen observes. Each login call launches a coroutine in
 * viewModelScope, sets loginState to Loading, builds UserCredentials and then maps the returned
 * Result to Success or Error, moving progress forward along the way. The Xtream path hands the
 * credentials to the authentication use case, while the M3U path calls the repository directly and
 * then saves the credentials and adds them to playlists itself. The remember-me flag is read from
 * the repository once when the view model is created and written back on every toggle.
 */
package com.talrorix.app.presentation.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel for LoginScreen.
 * Handles the authentication flow and login state.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authenticateUseCase: AuthenticateUserUseCase,
    private val repository: IptvRepository
) : ViewModel() {

    /**
     * Starts as Idle and can only be changed inside this class, so the screen just observes it for
     * Loading, Success or Error.
     */
    var loginState by mutableStateOf<LoginState>(LoginState.Idle)
        private set

    // "Remember me" toggle — defaults to saved preference
    var rememberMe by mutableStateOf(repository.isRememberMeEnabled())
        private set

    // Loading progress (0.0 to 1.0)
    var progress by mutableStateOf<Float?>(null)
        private set

    /**
     * Updates the observed flag and the stored preference together, so a later view model reads
     * the same value at creation.
     */
    fun toggleRememberMe(enabled: Boolean) {
        rememberMe = enabled
        repository.setRememberMe(enabled)
    }

    fun loginWithXtream(username: String, password: String, host: String, playlistName: String? = null) {
        viewModelScope.launch {
            loginState = LoginState.Loading
            
            // Playlist name is carried along in the credentials
            val credentials = UserCredentials(
                serverUrl = host,
                username = username,
                password = password,
                playlistName = playlistName
            )
            
            // 1. Authenticate
            progress = 0.2f
            // Unlike loginWithM3u, this path does not save credentials or playlists in this class.
            val result = authenticateUseCase(credentials)
            
            // Set to 1.0 before the result is mapped, so progress reaches full whether
            // authentication succeeded or failed.
            progress = 1.0f
            loginState = result.fold(
                onSuccess = { LoginState.Success },
                onFailure = { err -> LoginState.Error(err.message ?: "Login failed") }
            )
        }
    }

    fun loginWithM3u(m3uUrl: String, playlistName: String? = null) {
        viewModelScope.launch {
            loginState = LoginState.Loading
            progress = 0.1f
            
            // Construct credentials from M3U URL
            val credentials = UserCredentials(
                isM3u = true,
                m3uUrl = m3uUrl,
                playlistName = playlistName
            )
            
            // Authenticate
            progress = 0.3f
            val result = repository.authenticate(credentials)
            
            result.fold(
                onSuccess = {
                    progress = 0.8f
                    // Prefer the credentials the repository stored for this URL (an Xtream link or
                    // the playlist's EPG URL); a previous account's saved login is not reused.
                    val freshCredentials = repository.getCredentials()?.takeIf { it.m3uUrl == m3uUrl } ?: credentials
                    repository.saveCredentials(freshCredentials)
                    repository.saveToPlaylists(freshCredentials)
                    
                    progress = 1.0f
                    loginState = LoginState.Success
                },
                onFailure = { err -> loginState = LoginState.Error(err.message ?: "Login failed") }
            )
        }
    }

    /**
     * Returns whatever the repository currently stores, which after a successful M3U login is the
     * freshCredentials saved there.
     */
    fun getSavedCredentials(): UserCredentials? {
        return repository.getCredentials()
    }
}
