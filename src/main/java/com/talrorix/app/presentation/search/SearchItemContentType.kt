package com.talrorix.app.presentation.search

// Maps a list index to the content type of the item at that position.
class SearchItemContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * For example, index 2 yields contentType(items[2]); an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
