/*
 * Wraps a no-argument lambda, runnable directly as a function or through perform.
 */
package com.navercorp.android.mail.ui.container

class ActionDelegate(private val action: () -> Unit) : () -> Unit {
    fun perform() {
        action()
    }

    override fun invoke() {
        perform()
    }
}
