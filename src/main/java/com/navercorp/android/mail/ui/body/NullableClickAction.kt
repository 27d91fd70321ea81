/*
 * Click callback that runs the wrapped action if there is one and otherwise does nothing.
 */
package com.navercorp.android.mail.ui.body

class NullableClickAction(private val action: (() -> Unit)?) : () -> Unit {
    fun runIfPresent() {
        action?.invoke()
    }

    override fun invoke() {
        runIfPresent()
    }
}
