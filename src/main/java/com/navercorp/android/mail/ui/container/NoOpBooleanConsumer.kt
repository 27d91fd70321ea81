/*
 * Singleton Boolean callback that ignores its argument and does nothing.
 */
package com.navercorp.android.mail.ui.container

object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // NOP
    }
}
