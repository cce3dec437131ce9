/*
 * Key function that ignores its argument and returns null for every item.
 */
package com.talrorix.app.presentation.movies

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
