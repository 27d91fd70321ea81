/*
 * A callback that accepts any argument, including null, does nothing, and returns null.
 */
package com.navercorp.android.mail.ui.settings

internal object NoOpCallback : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
