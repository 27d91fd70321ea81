/*
 * Calls onToggle with the negation of the stored value, so a stored false sends true.
 */
package com.navercorp.android.mail.ui.write

class ToggledBooleanAction(
    private val onToggle: (Boolean) -> Unit,
    private val value: Boolean,
) : () -> Unit {
    override fun invoke() {
        onToggle(!value)
    }
}
