/*
 * Draws the heart icon for a movie card: filled and red when the movie is a favorite, outlined and
 * white otherwise. Its size is one of three values picked by adaptiveDp.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talrorix.app.presentation.theme.adaptiveDp

@Composable
internal fun TvMovieCardFavoriteIcon(isFavorite: Boolean) {
    // Shape and tint switch on the same flag, so the icon's outline and colour always change
    // together.
    val iconVector = if (isFavorite) {
        Icons.Default.Favorite
    } else {
        Icons.Default.FavoriteBorder
    }
    val iconColor = if (isFavorite) {
        androidx.compose.ui.graphics.Color.Red
    } else {
        androidx.compose.ui.graphics.Color.White
    }
    Icon(
        imageVector = iconVector,
        contentDescription = "Favorite",
        modifier = Modifier.size(adaptiveDp(16.dp, 18.dp, 20.dp)),
        tint = iconColor
    )
}
