package com.talrorix.app.presentation.player

// Content type used when none is given: every item gets null.
internal object DefaultContentType : (Any) -> Nothing? {
    /**
     * Being an object with no state, one instance serves every list.
     */
    override fun invoke(it: Any): Nothing? = null
}
