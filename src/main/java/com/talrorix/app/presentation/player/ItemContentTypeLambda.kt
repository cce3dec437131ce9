package com.talrorix.app.presentation.player

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeLambda<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    /**
     * Follows the same index rule as ItemKeyLambda: an index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
