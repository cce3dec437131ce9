/*
 * Decides at startup whether a remembered login can skip sign-in, using the stored credentials and
 * remember-me flag, and reloads an M3U playlist before home opens.
 */
package com.talrorix.app.presentation.splash

import androidx.lifecycle.ViewModel
import com.talrorix.app.domain.repository.IptvRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val repository: IptvRepository
) : ViewModel() {

    fun isLoginValid(): Boolean {
        val savedCredentials = repository.getCredentials()
        val isRememberMe = repository.isRememberMeEnabled()
        
        // && binds tighter than ||, so remember-me must be on, and then either both username and
        // password are non-blank or the login is M3U with a non-blank URL; e.g. an M3U login with
        // a blank username still passes.
        return isRememberMe && savedCredentials != null && 
               !(savedCredentials.username.isBlank() || savedCredentials.password.isBlank()) ||
               (isRememberMe && savedCredentials != null && savedCredentials.isM3u &&
                !savedCredentials.m3uUrl.isNullOrBlank())
    }

    /**
     * A remembered M3U login's channels are held only in memory, so its playlist is read again
     * before home opens.
     */
    suspend fun restoreSession() {
        repository.getCredentials()?.takeIf { it.isM3u }?.m3uUrl?.let { repository.parseM3u(it) }
    }
}
