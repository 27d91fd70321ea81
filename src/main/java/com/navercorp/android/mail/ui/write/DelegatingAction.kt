/*
 * Wraps a no-argument lambda so that calling invoke just runs it.
 */
package com.navercorp.android.mail.ui.write

class DelegatingAction(private val action: () -> Unit) : () -> Unit {
    fun runAction() {
        action()
    }

    override fun invoke() = runAction()
}
