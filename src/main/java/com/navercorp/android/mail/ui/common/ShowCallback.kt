/*
 * Zero-argument callback that reports true to a Boolean value-change handler.
 */
package com.navercorp.android.mail.ui.common

class ShowCallback(
    private val onValueChange: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onValueChange(true)
    }
}
