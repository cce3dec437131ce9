/*
 * Returns null for any item passed in, whatever its type.
 */
package com.talrorix.app.presentation.dashboard

object TvChannelItemsContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
