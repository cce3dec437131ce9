/*
 * Draws the TV movies browser: a sidebar, a category column and a five-column poster grid fed by
 * MoviesViewModel, with an activation overlay from DashboardViewModel laid over everything while
 * the device is blocked. TvMoviesScreen reads the movies state on each composition and builds the
 * category list and grid only when that state is MoviesState.Success. Category taps call
 * viewModel.selectCategory, and the grid then shows whatever filteredMovies the next Success state
 * carries. TvVodCategoryList, TvContinueWatchingCard and TvMovieCard each track focus through
 * their own MutableInteractionSource and turn it into a scale animation plus border and colour
 * changes. TvMovieCard also rewrites the raw movie name into a display title with an optional
 * prefix and release year.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talrorix.app.R
import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.PremiumLoadingScreen
import com.talrorix.app.presentation.dashboard.ActivationOverlay
import com.talrorix.app.presentation.dashboard.ActivationState
import com.talrorix.app.presentation.dashboard.DashboardViewModel
import com.talrorix.app.presentation.dashboard.TvSidebar
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.BackgroundDeep
import com.talrorix.app.presentation.theme.GoldGradient
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfaceDark
import com.talrorix.app.presentation.theme.SurfacePremiumAlt
import com.talrorix.app.presentation.theme.TextPrimaryDark

/**
 * Screen entry point: every navigation target is a caller-supplied lambda, and both view models
 * default to Hilt-provided instances, so tests or previews can pass their own.
 */
@Composable
fun TvMoviesScreen(
    onNavigateToLive: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToArchive: (String?) -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToHome: () -> Unit,
    onMovieClick: (VodItem) -> Unit,
    onLogout: () -> Unit,
    viewModel: MoviesViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // Read once into a local so that the smart casts in the when below apply to a single value for
    // the whole composition pass.
    val state = viewModel.state
    
    // Blocking and activation details come from the dashboard view model, not the movies one; they
    // only affect the overlay drawn after the Row.
    val isBlocked = dashboardViewModel.isBlocked
    val activationState = dashboardViewModel.activationState

    // The outer Box stacks its children, so the activation overlay, composed after the Row, is
    // drawn on top of the sidebar and grid.
    Box(modifier = Modifier.fillMaxSize()) {
        // Sidebar, category column and grid sit side by side; the grid column takes the remaining
        // width through weight(1f).
        Row(modifier = Modifier.fillMaxSize().background(BackgroundDeep)) {
            // LEFT SIDEBAR NAVIGATION
            TvSidebar(
                activeScreen = "Movies",
                onNavigate = { tab ->
                    when (tab) {
                        "Live TV" -> onNavigateToLive()
                        "Favorite" -> onNavigateToFavorites()
                        "Downloads" -> onNavigateToDownloads()
                        "Search" -> onNavigateToSearch()
                        "Archive" -> onNavigateToArchive(null)
                        "Series" -> onNavigateToSeries()
                        "Settings" -> onNavigateToSettings()
                    }
                },
                onLogout = { dashboardViewModel.logout(onLogout) },
                onHomeClick = onNavigateToHome
            )

            // Only the Success branch builds the category column and grid; Loading shows the
            // loading screen, and any other state leaves just the sidebar visible.
            when {
                state is MoviesState.Success -> {
                    // Categories, selection and the filtered list are all taken from the same
                    // Success snapshot, so the highlighted category and the grid contents stay
                    // consistent within one frame.
                    val categories = state.categories
                    val selectedId = state.selectedCategoryId
                    val filteredMovies = state.filteredMovies

                    // CATEGORIES COLUMN
                    TvVodCategoryList(
                        categories = categories,
                        selectedCategoryId = selectedId,
                        onCategorySelect = { viewModel.selectCategory(it) },
                        modifier = Modifier.width(adaptiveDp(180.dp, 220.dp, 260.dp))
                    )

                    // MOVIES GRID
                    val gridState = androidx.compose.foundation.lazy.grid.rememberLazyGridState()

                    // Fills the space left after the sidebar and the category column; the title
                    // and spacer sit above the grid and do not scroll with it.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(adaptiveDp(12.dp, 18.dp, 24.dp))
                    ) {
                        // Static screen title; it does not change with the selected category.
                        Text(
                            text = stringResource(R.string.movies),
                            color = GoldPrimary, // GOLD
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.2.sp,
                            style = MaterialTheme.typography.headlineLarge.copy(fontSize = adaptiveSp(24.sp, 28.sp, 32.sp))
                        )
                        // Gap between the title and the first grid row.
                        Spacer(modifier = Modifier.height(adaptiveDp(16.dp, 20.dp, 24.dp)))

                        // Fixed five columns regardless of screen width, so card width depends on
                        // the space left after the sidebar and category list.
                        androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
                            columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(5),
                            state = gridState,
                            contentPadding = PaddingValues(bottom = 32.dp),
                            verticalArrangement = Arrangement.spacedBy(adaptiveDp(16.dp, 22.dp, 28.dp)),
                            horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp))
                        ) {
                            // Continue Watching
                            if (state.continueWatchingMovies.isNotEmpty() && selectedId == null) {
                                // maxLineSpan makes the continue-watching header take a whole row
                                // instead of one of the five cells; it appears only when there is
                                // something to resume and no category is selected (selectedId is
                                // null).
                                item(span = { androidx.compose.foundation.lazy.grid.GridItemSpan(maxLineSpan) }) {
                                    // The header receives the whole Success state plus the click
                                    // handler, so it can read continueWatchingMovies itself.
                                    TvMoviesGridHeader(state, onMovieClick)
                                }
                            }

                            // One grid cell per filtered movie, addressed by index so the content
                            // builder below can look the item up in filteredMovies.
                            items(
                                count = filteredMovies.size,
                                key = { index -> "${filteredMovies[index].streamId}_$index" }
                            ) { i ->
                                TvMovieItemContent(state, viewModel, onMovieClick)(this, i)
                            }
                        }
                    }
                }
                // Shown while the movies state is Loading; the sidebar stays on screen beside it.
                state is MoviesState.Loading -> {
                    PremiumLoadingScreen(
                        stringResource(R.string.loading_movies),
                        progress = (viewModel.state as? MoviesState.Success)?.progress
                    )
                }
                state is MoviesState.Success && state.progress != null && state.progress < 1f -> {
                    PremiumLoadingScreen(
                        stringResource(R.string.optimizing_movies),
                        progress = state.progress
                    )
                }
                else -> {}
            }
        }

        // --- TV ACTIVATION OVERLAY ---
        if (isBlocked) {
            // Counts as expired only when activation has completed with a response whose status is
            // exactly "expired"; any other state, a null response or a different status falls back
            // to the activation-required texts.
            val isServerExpired = (activationState as? ActivationState.Success)?.response?.status == "expired"

            // Title, message and status label all switch on the same flag, so they always describe
            // the same situation.
            ActivationOverlay(
                title = stringResource(if (isServerExpired) R.string.activation_expired else R.string.activation_required),
                message = stringResource(if (isServerExpired) R.string.activation_expired_msg else R.string.activation_required_msg),
                onRetry = {
                    dashboardViewModel.checkActivation(force = true)
                },
                showDeviceInfo = true,
                deviceId = dashboardViewModel.deviceIdManager.getDeviceId(),
                statusLabel = if (isServerExpired) stringResource(R.string.status_expired) else stringResource(R.string.trial_ended)
            )
        }
    }
}

/**
 * Vertical list of categories with a header row; the caller controls the width through modifier,
 * and selection state lives with the caller.
 */
@Composable
fun TvVodCategoryList(
    categories: List<Category>,
    selectedCategoryId: String?,
    onCategorySelect: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // List scroll position is remembered across recompositions of this composable.
    val state = androidx.compose.foundation.lazy.rememberLazyListState()
    LazyColumn(
        modifier = modifier
            .fillMaxHeight()
            .background(SurfaceDark.copy(alpha = 0.3f)),
        state = state
    ) {
        // Header row, composed once before the categories and not tied to any category key.
        item {
            Text(
                text = stringResource(R.string.categories).uppercase(),
                modifier = Modifier.padding(adaptiveDp(16.dp, 24.dp, 32.dp)),
                color = GoldPrimary, // GOLD
                fontWeight = FontWeight.Black,
                fontSize = adaptiveSp(11.sp, 13.sp, 15.sp),
                letterSpacing = 1.sp
            )
        }

        // Keyed by categoryId, so focus and animation state follow a category if the list is
        // reordered; ids must be unique within the list.
        items(categories, key = { it.categoryId }) { category ->
            val interactionSource = remember { MutableInteractionSource() }
            // Each category row has its own interaction source, so only the row actually holding
            // focus reacts.
            val isFocused by interactionSource.collectIsFocusedAsState()
            // Kept as a State object rather than a delegated value, because the State itself is
            // handed to TvCategoryScaleBlock for the graphics layer.
            val scale = animateFloatAsState(
                targetValue = if (isFocused) 1.04f else 1f,
                label = "scale"
            )
            // Selection compares ids, so a null selectedCategoryId highlights no row.
            val isSelected = selectedCategoryId == category.categoryId

            // Click handling is wrapped in CategorySelectAction built from the callback and this
            // category.
            Surface(
                onClick = CategorySelectAction(onCategorySelect, category),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp, horizontal = 8.dp)
                    .graphicsLayer(TvCategoryScaleBlock(scale)),
                shape = RoundedCornerShape(8.dp),
                color = when {
                    // Focus is checked first, so a row that is both focused and selected shows the
                    // gold focus colour rather than the selected colour.
                    isFocused -> GoldPrimary.copy(alpha = 0.85f) // High visibility gold
                    isSelected -> SurfacePremiumAlt
                    else -> Color.Transparent
                },
                border = if (isFocused) BorderStroke(1.5.dp, GoldPrimary) else null,
                interactionSource = interactionSource
            ) {
                // Text turns black on the gold focus background and stays white otherwise; both
                // focused and selected rows use the heaviest weight.
                Text(
                    text = category.categoryName,
                    modifier = Modifier.padding(horizontal = adaptiveDp(14.dp, 20.dp, 26.dp), vertical = adaptiveDp(10.dp, 14.dp, 18.dp)),
                    color = if (isFocused) Color.Black else Color.White, // Gold bg + Black text = max clarity
                    fontWeight = if (isFocused || isSelected) FontWeight.Black else FontWeight.Medium,
                    fontSize = adaptiveSp(13.sp, 16.sp, 19.sp)
                )
            }
        }
    }
}

/**
 * Wide resume card showing the thumbnail, a progress bar for how far the item was watched, and the
 * name underneath.
 */
@Composable
fun TvContinueWatchingCard(
    item: com.talrorix.app.domain.models.VodItem,
    onClick: () -> Unit
) {
    val interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Fixed card width, so the 16:9 thumbnail height follows from it.
    val cardWidth = adaptiveDp(160.dp, 200.dp, 240.dp)
    // Springy zoom with low damping, so the card overshoots slightly before settling at 1.05 when
    // focused.
    val focusScale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1f, // Subtle zoom
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "scale"
    )

    // The scale is applied to the whole column, thumbnail and title together; graphicsLayer
    // scaling does not change the measured size, so neighbouring cards do not shift.
    Column(
        modifier = Modifier
            .width(cardWidth)
            .graphicsLayer {
                scaleX = focusScale
                scaleY = focusScale
            }
    ) {
        // The Surface owns the interaction source, so only the thumbnail area is the focus and
        // click target; the title below follows its focus state.
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.77f), // 16:9
            shape = RoundedCornerShape(adaptiveDp(8.dp, 12.dp, 16.dp)),
            color = SurfacePremiumAlt,
            border = androidx.compose.foundation.BorderStroke(if (isFocused) 3.dp else 1.dp, if (isFocused) GoldPrimary else androidx.compose.ui.graphics.Color.White.copy(alpha = 0.1f)),
            shadowElevation = if (isFocused) 15.dp else 0.dp,
            interactionSource = interactionSource
        ) {
            // Layers the thumbnail, the progress bar and the focus overlay in drawing order.
            Box(modifier = Modifier.fillMaxSize()) {
                // Thumbnail for Continue Watching
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.streamIcon)
                        .crossfade(true)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_report_image)
                        .build(),
                    contentDescription = item.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Progress Bar overlay
                if (item.totalDuration > 0) {
                    // Fraction watched, clamped to 0..1. Example: lastPosition 1800 and
                    // totalDuration 3600 give 0.5, so the gold bar spans half the width; a
                    // position past the end still caps at a full bar. The totalDuration > 0 check
                    // above rules out dividing by zero.
                    val progress = (item.lastPosition.toFloat() / item.totalDuration).coerceIn(0f, 1f)
                    // Dark track along the bottom edge, with the gold fill drawn inside it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(adaptiveDp(4.dp, 6.dp, 8.dp))
                            .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.6f))
                            .align(Alignment.BottomCenter)
                    ) {
                        // Filled part of the bar, its width set by the progress fraction.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .fillMaxHeight()
                                .background(GoldGradient)
                        )
                    }
                }

                // Play Overlay on Focus
                if (isFocused) {
                    // Dims the thumbnail and centres a play icon only while the card is focused.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.3f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            androidx.compose.material.icons.Icons.Default.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(adaptiveDp(32.dp, 40.dp, 48.dp)),
                            tint = GoldPrimary
                        )
                    }
                }
            }
        }
        // Small gap between the thumbnail and the name.
        Spacer(modifier = Modifier.height(adaptiveDp(4.dp, 6.dp, 8.dp)))
        // The name is cut to one line with an ellipsis and turns gold while the card is focused.
        Text(
            text = item.name,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = adaptiveSp(11.sp, 12.sp, 13.sp)),
            color = if (isFocused) GoldPrimary else TextPrimaryDark,
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
        )
    }
}

/**
 * Poster cell for the movie grid: artwork, optional rating badge, a favourite toggle and a bottom
 * caption built from the name and release year.
 */
@Composable
fun TvMovieCard(
    movie: VodItem,
    isFavorite: Boolean,
    onFavoriteToggle: () -> Unit,
    onClick: () -> Unit
) {
    // Shadow and gold border on focus.

    val interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    // Focus comes from the card's own Surface, not from the favourite button inside it.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Stronger zoom than the continue-watching card (1.1 against 1.05), with the same spring.
    val focusScale by animateFloatAsState(
        targetValue = if (isFocused) 1.1f else 1f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "scale"
    )

    // Poster proportions come from aspectRatio(0.68f) against the full cell width, so the cell
    // height follows the grid's column width.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.68f)
            .graphicsLayer {
                // Scale is applied before the shadow modifier, so the gold-tinted shadow is drawn
                // under the enlarged card.
                scaleX = focusScale
                scaleY = focusScale
            }
            .shadow(
                elevation = if (isFocused) 15.dp else 0.dp,
                shape = RoundedCornerShape(adaptiveDp(12.dp, 16.dp, 20.dp)),
                spotColor = GoldPrimary
            ),
        shape = RoundedCornerShape(adaptiveDp(12.dp, 16.dp, 20.dp)),
        color = SurfacePremiumAlt,
        border = androidx.compose.foundation.BorderStroke(
            if (isFocused) 3.dp else 1.dp,
            if (isFocused) GoldPrimary else androidx.compose.ui.graphics.Color.White.copy(alpha = 0.1f)
        ),
        interactionSource = interactionSource
    ) {
        // Layers the poster, the badge, the favourite button and the caption, in that drawing
        // order.
        Box(modifier = Modifier.fillMaxSize()) {
            // Movie Poster
            coil.compose.AsyncImage(
                model = coil.request.ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                    .data(movie.streamIcon)
                    .crossfade(true)
                    .diskCachePolicy(coil.request.CachePolicy.ENABLED)
                    .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_report_image)
                    .size(coil.size.Size(320, 480)) // Decode at a reduced size
                    .build(),
                contentDescription = movie.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop
            )

            // Rating badge
            if (!movie.rating.isNullOrEmpty() && movie.rating != "0") {
                // Badge is shown only for a non-null, non-empty rating other than "0", pinned to
                // the top-left corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(adaptiveDp(4.dp, 6.dp, 8.dp))
                        .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                ) {
                    // Star icon followed by the rating text on one line.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            androidx.compose.material.icons.Icons.Default.Star,
                            null,
                            Modifier.size(adaptiveDp(10.dp, 12.dp, 14.dp)),
                            androidx.compose.ui.graphics.Color.White
                        )
                        Spacer(Modifier.width(2.dp))
                        // take(3) shortens the rating text, e.g. "7.85" becomes "7.8", while "10"
                        // stays "10".
                        Text(
                            movie.rating.take(3),
                            color = androidx.compose.ui.graphics.Color.White,
                            fontSize = adaptiveSp(10.sp, 11.sp, 12.sp),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // Favorite button
            IconButton(
                onClick = onFavoriteToggle,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(adaptiveDp(2.dp, 4.dp, 6.dp))
                    .size(adaptiveDp(24.dp, 28.dp, 32.dp))
            ) {
                // Filled gold heart when the movie is a favourite, white outline otherwise;
                // onFavoriteToggle is only called, and the new value arrives through isFavorite.
                Icon(
                    imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = null,
                    tint = if (isFavorite) GoldPrimary else Color.White
                )
            }

            // Movie info overlay
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.7f))
                    .padding(adaptiveDp(4.dp, 6.dp, 8.dp))
            ) {
                // First four characters of releaseDate, e.g. "2019-05-03" gives "2019"; a null
                // date gives an empty year and nothing is appended.
                val year = movie.releaseDate?.take(4) ?: ""
                var extractedLang = ""
                var cleanName = movie.name
                
                // Split a "[prefix] name" or "prefix | name" title
                if (cleanName.startsWith("[")) {
                    // For "[EN] Movie" the closing bracket is at index 3, giving extractedLang
                    // "EN" and cleanName "Movie". A name with no "]" gives -1, fails end > 0 and
                    // is left as it is.
                    val end = cleanName.indexOf("]")
                    if (end > 0) {
                        extractedLang = cleanName.substring(1, end)
                        cleanName = cleanName.substring(end + 1).trim()
                    }
                } else if (cleanName.contains("|")) {
                    // limit = 2 splits only at the first bar: "FR | Title" gives "FR" and "Title",
                    // and "A|B|C" gives "A" and "B|C".
                    val parts = cleanName.split("|", limit = 2)
                    extractedLang = parts[0].trim()
                    cleanName = parts[1].trim()
                }

                // Joins the pieces, e.g. "EN ★ Movie - 2019"; an empty prefix drops the star part.
                val displayName = buildString {
                    if (extractedLang.isNotEmpty()) {
                        append("$extractedLang ★ ")
                    }
                    append(cleanName)
                    // The year is appended only if the cleaned name does not already contain it,
                    // so "Movie 2019" is not shown as "Movie 2019 - 2019".
                    if (year.isNotEmpty() && !cleanName.contains(year)) {
                        append(" - $year")
                    }
                }

                // Caption is centred and limited to two lines, ending with an ellipsis when the
                // title is longer.
                Text(
                    text = displayName,
                    color = androidx.compose.ui.graphics.Color.White,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = adaptiveSp(8.sp, 9.sp, 10.sp),
                        lineHeight = adaptiveSp(10.sp, 11.sp, 12.sp)
                    ),
                    maxLines = 2,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
