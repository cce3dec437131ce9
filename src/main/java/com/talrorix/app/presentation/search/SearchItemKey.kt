package com.talrorix.app.presentation.search

// Maps a list index to the key of the item at that position.
class SearchItemKey(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * Index must be within items' bounds, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key.invoke(items.get(index))
}
