/*
 * Returns the list key for items[index] using the supplied key function; out-of-range indexes
 * throw.
 */
package com.talrorix.app.presentation.dashboard

class TvCategoryKeyAt(
    internal val key: (Any?) -> Any,
    internal val items: List<*>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
