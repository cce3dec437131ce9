/*
 * Runs ChannelEditorViewModel over AppModule.provideRepository, a real Room database and one
 * queued stream list of three channels. A collector is launched on the view model's own scope so
 * uiState has a subscriber and keeps updating. Every edit is followed by waitFor until the state
 * shows it. Each state entry pairs a channel with its CustomChannel row, or null when none is
 * stored. The test checks display order, the stored rows after renaming, hiding and moving, and
 * that resetAll deletes all of them.
 */
package com.talrorix.app.presentation.channel_editor

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.di.AppModule
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.di.NetworkModule
import com.talrorix.app.domain.models.UserCredentials
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelEditorViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer().apply {
        // Only this one stream list is queued, so every state change after the first load has to
        // come from the stored custom rows.
        enqueue(MockResponse().setBody("""[{"num":1,"name":"Harbor News","stream_id":101},{"num":2,"name":"Coast Sport","stream_id":102},{"num":3,"name":"Pine Kids","stream_id":103}]"""))
        start()
    }
    private val db = DatabaseModule.provideAppDatabase(app)
    private val repository = AppModule.provideRepository(
        NetworkModule.provideXtreamApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())),
        NetworkModule.provideM3uParser(), NetworkModule.provideXmlTvParser(),
        DatabaseModule.provideChannelDao(db), DatabaseModule.provideCustomChannelDao(db), DatabaseModule.provideSharedPreferences(app)
    )

    private fun waitFor(done: () -> Boolean) {
        // Allows up to 500 passes, each running queued main-looper work and then sleeping 20 ms,
        // which is about ten seconds before failing.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
        fail("timed out")
    }

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    @Test
    fun `rename, hide and move keep the other channels in place, reach the stored list, and reset clears them`() {
        runBlocking { repository.saveCredentials(UserCredentials(server.url("/").toString().trimEnd('/'), "demo", "demo123")) }
        val vm = ChannelEditorViewModel_Factory.newInstance(repository)
        vm.viewModelScope.launch { vm.uiState.collect {} }
        val ids = { vm.uiState.value.map { it.first.streamId } }
        val stored = { runBlocking { repository.getCustomChannels().first().sortedBy { it.streamId } } }
        waitFor { ids() == listOf(101, 102, 103) }

        // Renaming 102 and hiding 101 change only their own pairs: the assertion below shows the
        // order stays 101, 102, 103.
        vm.updateCustomName(102, "My Sport")
        waitFor { vm.uiState.value[1].first.name == "My Sport" }
        vm.toggleVisibility(101)
        waitFor { vm.uiState.value[0].second?.isHidden == true }
        assertEquals(listOf(101, 102, 103), ids())

        // Each upward move swaps 103 with the channel above it: 101, 102, 103 becomes 101, 103,
        // 102, then 103, 101, 102. The stored rows then carry sort orders 1 for 103, 2 for 101 and
        // 3 for 102. Channel 101 keeps its hidden flag and 102 keeps its name.
        vm.moveChannel(103, up = true)
        waitFor { ids() == listOf(101, 103, 102) }
        vm.moveChannel(103, up = true)
        waitFor { ids() == listOf(103, 101, 102) }
        assertEquals(listOf(CustomChannel(101, null, true, 2), CustomChannel(102, "My Sport", false, 3), CustomChannel(103, sortOrder = 1)), stored())

        // Reset must delete the rows, not just clear their fields. The stored list is therefore
        // empty and each pair's second value returns to null in the original order.
        vm.resetAll()
        waitFor { ids() == listOf(101, 102, 103) && vm.uiState.value.all { it.second == null } }
        assertEquals(emptyList<CustomChannel>(), stored())
    }
}
