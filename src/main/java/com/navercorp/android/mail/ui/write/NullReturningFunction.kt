package com.navercorp.android.mail.ui.write

// Maps every item to null.
object NullReturningFunction : (Any?) -> Nothing? {
    /**
     * Nothing? has null as its only value, so the result fits any nullable type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
