/*
 * Zero-argument callback that reports false to a Boolean value-change handler.
 */
package com.navercorp.android.mail.ui.common

class DismissCallback(
    private val onValueChange: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onValueChange(false)
    }
}
