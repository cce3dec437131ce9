/*
 * Shows the series catalogue as a composable screen whose body is chosen by the view model's
 * state. While loading it shows a spinner; on error it shows a message with a retry that calls
 * loadData. On success it shows a category row above a grid of the filtered series. Choosing a
 * category goes to the view model through selectCategory. Back, search and item clicks are passed
 * straight to the caller's callbacks.
 */
package com.talrorix.app.presentation.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.dashboard.CategoryRow
import com.talrorix.app.presentation.dashboard.ErrorView
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary

/**
 * The view model defaults to a Hilt-provided instance, so callers normally pass only the three
 * navigation callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeriesScreen(
    onBack: () -> Unit,
    onSeriesClick: (VodItem) -> Unit,
    onNavigateToSearch: () -> Unit,
    viewModel: SeriesViewModel = hiltViewModel()
) {
    // Remembered so the same FocusRequester survives recomposition; it is passed only to
    // CategoryRow.
    val firstItemFocusRequester = remember { FocusRequester() }

    Scaffold(
        containerColor = backgroundDeep,
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("SERIES", fontWeight = FontWeight.Bold, color = goldPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = goldPrimary)
                    }
                },
                actions = {
                    IconButton(onClick = onNavigateToSearch) {
                        Icon(Icons.Default.Search, null, tint = goldPrimary)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
            )
        }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The state is read directly during composition, and binding it to a val lets Kotlin
            // smart-cast it in each branch to reach that state's fields.
            when (val state = viewModel.state) {
                is SeriesState.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = goldPrimary) }
                is SeriesState.Success -> {
                    Column(Modifier.fillMaxSize()) {
                        // The selected id and the filtered list both come from the same Success
                        // state, so the highlighted category and the grid contents stay in step.
                        CategoryRow(
                            categories = state.categories,
                            selectedCategoryId = state.selectedCategoryId,
                            onCategorySelected = { viewModel.selectCategory(it) },
                            firstItemFocusRequester = firstItemFocusRequester
                        )
                        // Adaptive fits as many columns of at least 160dp as the width allows,
                        // counting the 16dp spacing. For example, a 720dp width minus 32dp of
                        // padding leaves 688dp, and (688 + 16) / (160 + 16) gives 4 columns.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(160.dp),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            items(
                                items = state.filteredSeries,
                                key = { "${it.streamId}_${it.name}_${it.added}" }
                            ) { item ->
                                SeriesItem(item, onSeriesClick, state, viewModel)
                            }
                        }
                    }
                }
                is SeriesState.Error -> ErrorView(state.message) { viewModel.loadData() }
            }
        }
    }
}
