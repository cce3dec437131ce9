/*
 * Runs DetailsViewModel against the VodRig fixture and a DownloadHelper built on the rig's
 * database. It loads a movie, a series and an unknown id, then checks the favourite and download
 * actions. Each step polls through rig.await because loading and saving finish asynchronously, and
 * tearDown closes the rig.
 */
package com.talrorix.app.presentation.details

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrorix.app.di.DatabaseModule
import com.talrorix.app.presentation.movies.VodRig
import com.talrorix.app.util.DownloadHelper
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
class DetailsViewModelTest {
    private val rig = VodRig()
    /**
     * The helper uses the rig's database, so the helper and the repository share one store.
     */
    private val vm = DetailsViewModel_Factory.newInstance(rig.repository, rig.prefs,
        DownloadHelper(ApplicationProvider.getApplicationContext(), DatabaseModule.provideChannelDao(rig.db)))

    @After
    fun tearDown() = rig.close()

    @Test
    fun `a movie's details show its poster and plot, its heart sticks, its download starts and is deleted`() {
        vm.loadMovie(201)
        val movie = rig.await({ (vm.state as? DetailsState.MovieSuccess)?.movie })
        assertEquals(listOf("Iron Coast", "http://i/c.png", "A storm.", "7.1", "mkv"), listOf(movie.name, movie.streamIcon, movie.plot, movie.rating, movie.containerExtension))
        vm.toggleFavorite(201, "movie")
        rig.await({ vm.isFavorite }, { it })
        vm.startDownload(movie)
        assertEquals("Iron Coast", rig.await({ vm.downloadItem }).title)
        vm.deleteDownload()
        rig.await({ vm.downloadItem == null }, { it })
    }

    @Test
    fun `a series' details hold both seasons and their episodes, and an episode downloads`() {
        vm.loadSeries(303)
        val series = rig.await({ (vm.state as? DetailsState.SeriesSuccess)?.series })
        assertEquals("Pixel Pirates", series.info.name)
        assertEquals(listOf(1 to listOf("Pilot", "Storm"), 2 to listOf("Return")), series.seasons.map { s -> s.seasonNumber to s.episodes.map { it.title } })
        // seasons[1].episodes[0] is season 2's first episode, Return, with id 4201. Its download
        // title joins the series name, " - E1 - " and the episode title, where 1 is its number
        // within season 2.
        vm.downloadEpisode(series.info, series.seasons[1].episodes[0])
        assertEquals("Pixel Pirates - E1 - Return", rig.await({ vm.episodeDownloads[4201] }).title)
    }

    @Test
    fun `an unknown movie ends in the error state`() {
        // The rig does not serve id 999, so loading ends in Error with this fixed message.
        vm.loadMovie(999)
        assertEquals("Failed to load movie details", rig.await({ (vm.state as? DetailsState.Error)?.message }))
    }
}
