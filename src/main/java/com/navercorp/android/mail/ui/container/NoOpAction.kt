/*
 * Singleton no-argument callback whose invoke does nothing, usable as a default.
 */
package com.navercorp.android.mail.ui.container

object NoOpAction : () -> Unit {
    override fun invoke() {
        // NOP
    }
}
