package com.talrorix.app.presentation.player

// Maps a list index to the key of the item at that index.
internal class ItemKeyLambda<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if the index is outside items; key receives the item, not
     * the index.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
