package com.talrorix.app.presentation.dashboard

// Default key and content type for list items: none.
object TvCategoryContentType : (Any?) -> Any? {

    /**
     * The argument is ignored, so every item maps to null.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
