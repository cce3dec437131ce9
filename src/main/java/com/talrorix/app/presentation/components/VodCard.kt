/*
 * Draws one tappable poster tile for a VodItem: a Surface carries the card click, a Box layers the
 * optional favourite button over the cropped poster, and a one-line title sits below. The caller
 * owns the favourite state and passes it in as isFavorite; the card keeps no state of its own and
 * only reports taps through its two callbacks.
 */
package com.talrorix.app.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import coil.compose.AsyncImage
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.theme.surfaceDark
import com.talrorix.app.presentation.theme.textPrimaryDark

/**
 * Poster card of a movie or series: the poster (2:3 unless imageHeight is given), the title and a
 * heart that calls onFavoriteClick.
 */
@Composable
fun VodCard(
    movie: VodItem,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageHeight: Dp = Dp.Unspecified,
    showFavorite: Boolean = true
) {
    Surface(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(8.dp), color = surfaceDark) {
        Column {
            Box {
                // Dp.Unspecified is the default, so without imageHeight the height follows the
                // width: a card 120.dp wide gets a 180.dp poster. Crop fills that box and trims
                // whatever overflows it.
                AsyncImage(
                    model = movie.streamIcon,
                    contentDescription = movie.name,
                    modifier = if (imageHeight.isSpecified) Modifier.fillMaxWidth().height(imageHeight) else Modifier.fillMaxWidth().aspectRatio(2f / 3f),
                    contentScale = ContentScale.Crop
                )
                if (showFavorite) {
                    // The button is the inner clickable, so a tap on the heart reaches
                    // onFavoriteClick and not the card's onClick.
                    IconButton(onClick = onFavoriteClick, modifier = Modifier.align(Alignment.TopEnd)) {
                        VodFavoriteIcon(isFavorite)
                    }
                }
            }
            // One line with an ellipsis keeps cards the same height whatever the title length.
            Text(movie.name, color = textPrimaryDark, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(8.dp))
        }
    }
}
