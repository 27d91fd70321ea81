/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package com.navercorp.android.mail.ui.preprocessing

class ClickHandler(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = handleClick()
    fun handleClick() {
        onClick()
    }
}
