/*
 * Wraps a click lambda as a function object that forwards each call.
 */
package com.navercorp.android.mail.ui.common

class ClickActionWrapper(
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick()
    }
}
