/*
 * Checks MyPlaylistsViewModel against logins saved as playlists for the provider server from the
 * login tests' helpers: listing, connecting, deleting, and a refused connect. Each test saves
 * logins with runBlocking before the view model exists, then polls its state with awaitMain.
 */
package com.talrorix.app.presentation.playlists

import android.app.Application
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase
import com.talrorix.app.presentation.login.appRepository
import com.talrorix.app.presentation.login.awaitMain
import com.talrorix.app.presentation.login.providerServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyPlaylistsViewModelTest {
    private val server = providerServer()
    private val base = server.url("/").toString().trimEnd('/')
    private val repository = appRepository()
    /**
     * The provider server accepts demo and refuses stale, as the two tests show.
     */
    private val demo = UserCredentials(base, "demo", "demo123", playlistName = "Demo")
    private val stale = UserCredentials(base, "old", "gone")

    @After
    fun tearDown() = server.shutdown()

    /**
     * Null until the state is Success, so it doubles as the readiness check for awaitMain.
     */
    private fun MyPlaylistsViewModel.shown(): List<UserCredentials>? = (state as? PlaylistsState.Success)?.playlists

    @Test
    fun `saved logins are listed, one connects and becomes the login, one is deleted`() {
        runBlocking { repository.saveToPlaylists(demo); repository.saveToPlaylists(stale) }
        val viewModel = MyPlaylistsViewModel(repository, AuthenticateUserUseCase(repository))
        awaitMain { viewModel.shown() != null }
        // Listed in the order they were saved.
        assertEquals(listOf(demo, stale), viewModel.shown())

        viewModel.connect(demo)
        awaitMain { viewModel.connectState !is PlaylistsState.Loading }
        // A successful connect ends in Success with an empty list and stores the login as the
        // current credentials.
        assertEquals(PlaylistsState.Success(emptyList()), viewModel.connectState)
        assertEquals(demo, repository.getCredentials())

        viewModel.deletePlaylist(stale)
        awaitMain { viewModel.shown() == listOf(demo) }
    }

    @Test
    fun `a refused login gives a connect error and leaves the saved login alone`() {
        runBlocking { repository.saveToPlaylists(stale) }
        val viewModel = MyPlaylistsViewModel(repository, AuthenticateUserUseCase(repository))
        viewModel.connect(stale)
        awaitMain { viewModel.connectState is PlaylistsState.Error }
        assertEquals(PlaylistsState.Error("Invalid credentials"), viewModel.connectState)
        // Nothing was signed in before, so null shows that the refused login was not stored as
        // current.
        assertEquals(null, repository.getCredentials())
    }
}
