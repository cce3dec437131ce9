package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

// Applies the animated focus scale to both axes of the category item.
internal class TvCategoryScaleBlock(
    private val scaleDelegate: State<Float>
) : (GraphicsLayerScope) -> Unit {

    /**
     * Both axes read the same state, so the item always scales uniformly.
     */
    override fun invoke(layer: GraphicsLayerScope) {
        layer.scaleX = scaleDelegate.value
        layer.scaleY = scaleDelegate.value
    }
}
