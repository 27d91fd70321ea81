/*
 * A no-op callback: invoking it runs an empty function.
 */
package com.navercorp.android.mail.ui.body

class EmptyAction : () -> Unit {
    fun doNothing() {}

    override fun invoke() {
        doNothing()
    }
}
