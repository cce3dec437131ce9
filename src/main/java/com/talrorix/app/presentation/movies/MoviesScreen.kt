/*
 * Renders the movie catalog screen: a top bar with back and search actions above a body chosen by
 * the view model's state. Loading shows a centered spinner, Error shows a view whose retry calls
 * loadData, and Success shows a category row above an adaptive poster grid of the filtered movies.
 * Category taps go back to the view model through selectCategory, and each grid cell asks it for a
 * protection flag and playback progress. Movie clicks, back and search are handed to the caller's
 * lambdas.
 */
package com.talrorix.app.presentation.movies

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
import androidx.compose.material.icons.filled.ArrowBack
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
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.presentation.dashboard.CategoryRow
import com.talrorix.app.presentation.dashboard.ErrorView
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.domain.models.VodItem

/**
 * The opt-in is required because CenterAlignedTopAppBar and TopAppBarDefaults are marked
 * experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoviesScreen(
    onBack: () -> Unit,
    onMovieClick: (VodItem) -> Unit,
    onNavigateToSearch: () -> Unit,
    viewModel: MoviesViewModel = hiltViewModel()
) {
    // remember keeps a single FocusRequester across recompositions, so CategoryRow receives the
    // same instance each time the Success branch is drawn.
    val firstItemFocusRequester = remember { FocusRequester() }
    
    // The top bar's container is transparent, so the backgroundDeep color set on the Scaffold
    // shows behind the title and icons too.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { 
                    Text(
                        "FILMES", 
                        fontWeight = FontWeight.ExtraBold, 
                        letterSpacing = 2.sp,
                        color = goldPrimary
                    ) 
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "Voltar")
                    }
                },
                actions = {
                    IconButton(onClick = onNavigateToSearch) {
                        Icon(Icons.Default.Search, "Pesquisar")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
            )
        },
        containerColor = backgroundDeep
    ) { padding ->
        Box(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding the state to s lets each branch read its own subtype's fields through a
            // smart cast.
            when (val s = viewModel.state) {
                is MoviesState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = goldPrimary)
                }
                is MoviesState.Success -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        CategoryRow(
                            categories = s.categories,
                            selectedCategoryId = s.selectedCategoryId,
                            firstItemFocusRequester = firstItemFocusRequester,
                            onCategorySelected = { viewModel.selectCategory(it) }
                        )
                        
                        // Adaptive(160.dp) fits as many columns of at least 160dp as the width
                        // allows. For example, a 400dp-wide grid minus 16dp padding on each side
                        // leaves 368dp; with 16dp gaps, (368 + 16) / (160 + 16) gives 2 columns of
                        // 176dp each.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(160.dp),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Lazy grid keys must be unique, so streamId, name and added are
                            // joined to tell apart entries that share a streamId. Stable keys also
                            // let a cell keep its state when the filtered list changes.
                            items(
                                s.filteredMovies,
                                key = { "${it.streamId}_${it.name}_${it.added}" }
                            ) { item ->
                                MovieItem(
                                    movie = item, 
                                    isProtected = viewModel.isProtected(item),
                                    progress = viewModel.getProgress(item.streamId.toString(), "movie"),
                                    onClick = { onMovieClick(item) },
                                    onRequestPin = { action, pin -> viewModel.requestPinVerification(action, pin) }
                                )
                            }
                        }
                    }
                }
                is MoviesState.Error -> ErrorView(s.message) { viewModel.loadData() }
            }
        }
    }
}
