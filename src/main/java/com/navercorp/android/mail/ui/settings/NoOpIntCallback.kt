package com.navercorp.android.mail.ui.settings

// Returns null for every item
object NoOpIntCallback : (Any?) -> Nothing? {
    /**
     * Nothing? admits only null, so null is the only possible return.
     */
    override fun invoke(item: Any?): Nothing? = null
}
