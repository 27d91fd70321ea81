/*
 * Callback that sends the negation of its captured checked flag.
 */
package com.navercorp.android.mail.ui.common

class ToggleCallback(
    private val onValueChange: (Boolean) -> Unit,
    private val checked: Boolean,
) : () -> Unit {

    override fun invoke() {
        // For example, checked set to false sends true on every call.
        onValueChange(!checked)
    }
}
