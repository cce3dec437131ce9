/*
 * Graphics-layer block that sets both scaleX and scaleY from one State, so the content always
 * scales evenly.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class TvCategoryScaleBlock(
    private val scale: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = scale.value
        graphicsLayer.scaleY = scale.value
    }
}
