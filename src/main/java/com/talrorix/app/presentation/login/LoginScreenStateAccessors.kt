/*
 * Each getter or setter reads or writes the value of a Compose MutableState that the caller passes
 * in, so the file keeps no state of its own. A getter returns whatever was last set on the same
 * holder. All are private top-level functions, visible only inside this file.
 */
package com.talrorix.app.presentation.login

import androidx.compose.runtime.MutableState

// Accessors and setters for the login screen's delegated state: username, password,
// host, M3U URL, M3U mode, password visibility and the visibility flag.
private fun getUsername(usernameDelegate: MutableState<String>): String =
    usernameDelegate.value

private fun setUsername(usernameDelegate: MutableState<String>, value: String) {
    // Writing value notifies Compose, so composables that read this holder recompose with the new
    // text.
    usernameDelegate.value = value
}

private fun getPassword(passwordDelegate: MutableState<String>): String =
    passwordDelegate.value

private fun setPassword(passwordDelegate: MutableState<String>, value: String) {
    passwordDelegate.value = value
}

private fun getHost(hostDelegate: MutableState<String>): String =
    hostDelegate.value

private fun setHost(hostDelegate: MutableState<String>, value: String) {
    hostDelegate.value = value
}

private fun getM3uUrl(m3uUrlDelegate: MutableState<String>): String =
    m3uUrlDelegate.value

private fun setM3uUrl(m3uUrlDelegate: MutableState<String>, value: String) {
    m3uUrlDelegate.value = value
}

/**
 * Reads the same holder that setM3uMode writes, and applies no default of its own.
 */
private fun isM3uMode(isM3uModeDelegate: MutableState<Boolean>): Boolean =
    isM3uModeDelegate.value

private fun setM3uMode(isM3uModeDelegate: MutableState<Boolean>, value: Boolean) {
    isM3uModeDelegate.value = value
}

private fun isPasswordVisible(passwordVisibleDelegate: MutableState<Boolean>): Boolean =
    passwordVisibleDelegate.value

private fun setPasswordVisible(passwordVisibleDelegate: MutableState<Boolean>, value: Boolean) {
    passwordVisibleDelegate.value = value
}

private fun isVisible(visibleDelegate: MutableState<Boolean>): Boolean =
    visibleDelegate.value

/**
 * Nothing here tells holders apart, so passing in the password-visibility holder would tie both
 * flags together.
 */
private fun setVisible(visibleDelegate: MutableState<Boolean>, value: Boolean) {
    visibleDelegate.value = value
}
