/*
 * Draws an 18 dp heart for VOD items, filled and goldPrimary when favorited, outlined and white
 * otherwise.
 */
package com.talrorix.app.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrorix.app.presentation.theme.goldPrimary

@Composable
internal fun VodFavoriteIcon(
isFavorite: Boolean
) {
    // contentDescription is null, so accessibility services treat this icon as decorative and skip
    // it, unlike the channel icon, which reads "Favorite".
    Icon(imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Outlined.FavoriteBorder, contentDescription = null, modifier = Modifier.size(18.dp), tint = if (isFavorite) goldPrimary else Color.White)
}
