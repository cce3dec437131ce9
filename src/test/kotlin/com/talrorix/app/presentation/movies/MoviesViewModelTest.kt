/*
 * Covers MoviesViewModel on the VodRig fixture: category filtering, favourites that outlast the
 * view model, continue watching with progress, and parental control. loaded() polls through
 * rig.await until the state is a Success. Each test builds fresh view models from the rig's
 * repository and preferences.
 */
package com.talrorix.app.presentation.movies

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MoviesViewModelTest {
    private val rig = VodRig()
    private fun viewModel() = MoviesViewModel_Factory.newInstance(rig.repository, rig.prefs)
    private fun MoviesViewModel.loaded() = rig.await({ state as? MoviesState.Success })

    @After
    fun tearDown() = rig.close()

    @Test
    fun `a category filters the grid and picking it again shows every movie`() {
        val vm = viewModel()
        assertEquals(listOf("Action", "Drama"), vm.loaded().categories.map { it.categoryName })
        vm.selectCategory("11")
        // Category 11 holds 202 and 203; picking it again clears the selection back to all three
        // movies.
        assertEquals(listOf(202, 203), rig.await({ vm.loaded() }, { it.selectedCategoryId == "11" }).filteredMovies.map { it.streamId })
        vm.selectCategory("11")
        assertEquals(3, rig.await({ vm.loaded() }, { it.selectedCategoryId == null }).filteredMovies.size)
    }

    @Test
    fun `a favourite toggled in the grid is still one for a new view model`() {
        val vm = viewModel()
        vm.toggleFavorite(vm.loaded().filteredMovies.first())
        rig.await({ vm.loaded() }, { 201 in it.favoriteIds })

        // A new view model on the same rig must start with 201 already in its favourite set.
        val next = viewModel()
        assertEquals(setOf(201), rig.await({ next.loaded() }, { it.favoriteIds.isNotEmpty() }).favoriteIds)
    }

    @Test
    fun `a movie stopped half-way shows in continue watching with its progress`() {
        runBlocking {
            rig.repository.savePosition(201, "Iron Coast", "", 1_800_000, 3_600_000, "movie", "mp4")
            // A series position is saved too, yet only the movie may appear in the movies'
            // continue watching.
            rig.repository.savePosition(4101, "Pilot", "", 60_000, 120_000, "series", "mp4")
        }
        val vm = viewModel()

        assertEquals(listOf("Iron Coast"), rig.await({ vm.loaded() }, { it.continueWatchingMovies.isNotEmpty() }).continueWatchingMovies.map { it.name })
        // 1_800_000 of 3_600_000 gives 0.5; 202 has no saved position and reads 0.
        assertEquals(0.5f, vm.getProgress("201", "movie"), 0f)
        assertEquals(0f, vm.getProgress("202", "movie"), 0f)
    }

    @Test
    fun `an adult title listed before parental control was switched on asks for the PIN`() {
        val vm = viewModel()
        // Taken while parental control is still off, so the adult title is still in the list.
        val (plain, adult) = vm.loaded().filteredMovies.let { it[1] to it[2] }
        // commit() writes synchronously, so the checks below see the new PIN.
        rig.prefs.edit().putBoolean("parental_enabled", true).putString("parental_pin", "4321").commit()
        var opened = 0

        assertTrue(vm.isProtected(adult))
        assertFalse(vm.isProtected(plain))
        // A wrong PIN returns false and never runs the callback; the right one returns true and
        // runs it once.
        assertFalse(vm.requestPinVerification({ opened++ }, "0000"))
        assertEquals(0, opened)
        assertTrue(vm.requestPinVerification({ opened++ }, "4321"))
        assertEquals(1, opened)
        // Reloading with parental control on drops the adult title, leaving 201 and 202.
        vm.loadData()
        assertEquals(listOf(201, 202), rig.await({ vm.state as? MoviesState.Success }).filteredMovies.map { it.streamId })
    }
}
