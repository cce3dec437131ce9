/*
 * Draws a 24 dp heart whose shape and tint follow one favorite flag: a filled heart in goldPrimary
 * when true, or an outlined heart in textSecondaryDark at half opacity when false.
 */
package com.talrorix.app.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.textSecondaryDark

@Composable
internal fun PremiumChannelFavoriteIcon(
isFavorite: Boolean
) {
    // The contentDescription stays "Favorite" in both states, so a screen reader announces the
    // same label whether or not the channel is favorited.
    Icon(imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Outlined.FavoriteBorder, contentDescription = "Favorite", modifier = Modifier.size(24.dp), tint = if (isFavorite) goldPrimary else textSecondaryDark.copy(alpha = 0.5f))
}

/**
 * Forwards to PremiumChannelFavoriteIcon, so both names render the same icon.
 */
@Composable
internal fun TvChannelFavoriteIcon(isFavorite: Boolean) = PremiumChannelFavoriteIcon(isFavorite)
