/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.navercorp.android.mail.ui.container

object EmptyAction : () -> Unit {
    override fun invoke() {
        // NOP
    }
}
