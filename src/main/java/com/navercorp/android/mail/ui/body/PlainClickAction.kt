/*
 * Wraps a no-argument action so that invoking the object runs it once.
 */
package com.navercorp.android.mail.ui.body

class PlainClickAction(
    private val action: () -> Unit,
) : () -> Unit {
    fun runAction() {
        action()
    }

    override fun invoke() {
        runAction()
    }
}
