/*
 * A no-argument callback whose invocation does nothing and returns Unit.
 */
package com.navercorp.android.mail.ui.write

class NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
