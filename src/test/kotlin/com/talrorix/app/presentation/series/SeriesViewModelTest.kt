/*
 * Checks that a favourite and a watch position saved through one SeriesViewModel reappear in a
 * second one built on the same rig's repository and prefs, alongside the delayed catalogue.
 */
package com.talrorix.app.presentation.series

import android.app.Application
import com.talrorix.app.presentation.movies.VodRig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SeriesViewModelTest {
    private val rig = VodRig()

    @After
    fun tearDown() = rig.close()

    @Test
    fun `favourites and watch history saved before the catalogue loads are shown with it`() {
        val first = SeriesViewModel_Factory.newInstance(rig.repository, rig.prefs)
        val series = rig.await({ first.state as? SeriesState.Success }).filteredSeries.single()
        // A position of 60,000 out of 120,000 with type series is what places the show in continue
        // watching.
        runBlocking { rig.repository.savePosition(series.streamId, series.name, "", 60_000, 120_000, "series", "mp4") }
        first.toggleFavorite(series)
        // Waits until the first model shows both, so the writes have landed before the second
        // model loads.
        rig.await({ first.state as SeriesState.Success }, { it.favoriteIds.isNotEmpty() && it.continueWatchingSeries.isNotEmpty() })

        val next = SeriesViewModel_Factory.newInstance(rig.repository, rig.prefs)
        val state = rig.await({ next.state as? SeriesState.Success }, { it.favoriteIds.isNotEmpty() && it.continueWatchingSeries.isNotEmpty() })
        assertEquals(setOf(303), state.favoriteIds)
        assertEquals(listOf("Pixel Pirates"), state.continueWatchingSeries.map { it.name })
    }
}
