/*
 * Looks up items[index] and returns its content type from the supplied function; bad indexes
 * throw.
 */
package com.talrorix.app.presentation.dashboard

class TvCategoryContentTypeAt(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
