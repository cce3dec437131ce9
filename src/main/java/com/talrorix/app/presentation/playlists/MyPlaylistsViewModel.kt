/*
 * Loads, deletes and edits saved UserCredentials through the repository, and authenticates one on
 * connect. List outcomes go to state and connect outcomes to a separate connectState; both are
 * Compose state, and each operation runs in viewModelScope.
 */
package com.talrorix.app.presentation.playlists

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

@HiltViewModel
class MyPlaylistsViewModel @Inject constructor(
    private val repository: IptvRepository,
    private val authenticateUseCase: AuthenticateUserUseCase
) : ViewModel() {

    /**
     * Starts as Loading because init triggers the first load.
     */
    var state by mutableStateOf<PlaylistsState>(PlaylistsState.Loading)
        private set

    /**
     * Separate from state so a connect attempt never replaces the shown list.
     */
    var connectState by mutableStateOf<PlaylistsState>(PlaylistsState.Idle)
        private set

    init { loadPlaylists() }

    fun loadPlaylists() {
        viewModelScope.launch {
            // Set inside the launched coroutine, so every reload, including after delete or edit,
            // shows Loading first.
            state = PlaylistsState.Loading
            try {
                val playlists = repository.getSavedPlaylists()
                state = PlaylistsState.Success(playlists)
            } catch (e: Exception) {
                state = PlaylistsState.Error(e.message ?: "Failed to load playlists")
            }
        }
    }

    fun deletePlaylist(playlist: UserCredentials) {
        viewModelScope.launch {
            // The reload runs only after the delete returns; if the delete throws, the error shows.
            try {
                repository.deletePlaylist(playlist)
                loadPlaylists()
            } catch (e: Exception) {
                state = PlaylistsState.Error(e.message ?: "Failed to delete playlist")
            }
        }
    }

    fun editPlaylist(oldPlaylist: UserCredentials, newPlaylist: UserCredentials) {
        viewModelScope.launch {
            // Read before the delete so whether the old entry was active is judged against the
            // stored credentials as they were.
            val current = repository.getCredentials()
            // A null current gives false in both branches, since isM3u ?: true makes the non-M3U
            // test fail. Example: an old non-M3U entry with matching server and username on a
            // non-M3U current gives true.
            val wasActive = if (oldPlaylist.isM3u) {
                current?.isM3u == true && current.m3uUrl == oldPlaylist.m3uUrl
            } else {
                !(current?.isM3u ?: true) &&
                current?.serverUrl == oldPlaylist.serverUrl &&
                current?.username == oldPlaylist.username
            }
            repository.deletePlaylist(oldPlaylist)
            repository.saveToPlaylists(newPlaylist)
            // Only an active playlist is rewritten as the current credentials, so the selection
            // follows the edit.
            if (wasActive) repository.saveCredentials(newPlaylist)
            loadPlaylists()
        }
    }

    fun connect(playlist: UserCredentials) {
        viewModelScope.launch {
            connectState = PlaylistsState.Loading
            val result = authenticateUseCase(playlist)
            connectState = if (result.isSuccess)
                PlaylistsState.Success(emptyList())   // signals success to screen
            else
                PlaylistsState.Error(result.exceptionOrNull()?.message ?: "Connection failed")
        }
    }
}
