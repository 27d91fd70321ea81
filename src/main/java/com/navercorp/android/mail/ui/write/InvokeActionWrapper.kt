/*
 * Wraps a no-argument lambda; invoke and runAction both just call it once.
 */
package com.navercorp.android.mail.ui.write

/**
 * Action 호출용 Wrapper
 */
class InvokeActionWrapper(private val action: () -> Unit) : () -> Unit {
    fun runAction() {
        action()
    }

    override fun invoke() = runAction()
}
