package com.talrorix.app.presentation.search

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.components.VodCard

/**
 * A search result's poster card of the given width and poster height; the heart shows unless
 * showFavorite is false.
 */
@Composable
fun MovieCard(
    movie: VodItem,
    isFavorite: Boolean,
    width: Dp,
    imageHeight: Dp,
    onClick: () -> Unit,
    onToggleFavorite: () -> Unit = {},
    showFavorite: Boolean = true
) {
    VodCard(movie, isFavorite, onClick, onToggleFavorite, Modifier.width(width), imageHeight, showFavorite)
}
