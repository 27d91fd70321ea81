/*
 * Wraps a no-argument callback and calls it unchanged whenever this is invoked.
 */
package com.navercorp.android.mail.ui.write

class ActionForwarder2(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() = action.invoke()
}
