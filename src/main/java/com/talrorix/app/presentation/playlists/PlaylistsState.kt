/*
 * UI states for both the list and connect flows; Success carries credentials, Error a message, and
 * Idle and Loading nothing.
 */
package com.talrorix.app.presentation.playlists

import com.talrorix.app.domain.models.UserCredentials

sealed class PlaylistsState {
    object Idle : PlaylistsState()
    object Loading : PlaylistsState()
    data class Success(val playlists: List<UserCredentials>) : PlaylistsState()
    data class Error(val message: String) : PlaylistsState()
}
