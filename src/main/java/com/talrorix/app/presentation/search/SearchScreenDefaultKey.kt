package com.talrorix.app.presentation.search

// Default per-item function that yields null for every item.
object SearchScreenDefaultKey : Function1<Any?, Any?> {
    /**
     * The item is ignored, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Any? = null
}
