/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.navercorp.android.mail.ui.common

object VoidMapperTwo : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
