package com.talrorix.app.presentation.search

import kotlin.jvm.internal.Lambda

// Default per-item function that yields null for every item.
object SearchScreenDefaultKey : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * The item is ignored, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Any? = null
}
