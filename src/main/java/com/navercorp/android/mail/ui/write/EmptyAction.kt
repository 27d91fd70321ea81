/*
 * A () -> Unit whose invoke does nothing and returns Unit.
 */
package com.navercorp.android.mail.ui.write

class EmptyAction : () -> Unit {
    fun doNothing() = Unit

    override fun invoke() = doNothing()
}
