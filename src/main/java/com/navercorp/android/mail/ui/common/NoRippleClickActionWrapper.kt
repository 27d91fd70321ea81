/*
 * Function object that forwards each invocation to the wrapped click lambda.
 */
package com.navercorp.android.mail.ui.common

class NoRippleClickActionWrapper(
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick()
    }
}
