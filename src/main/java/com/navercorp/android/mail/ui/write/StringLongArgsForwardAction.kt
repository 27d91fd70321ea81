/*
 * Binds two strings and a long to a three-argument callback, so each invoke calls it with those
 * stored values.
 */
package com.navercorp.android.mail.ui.write

/**
 * 문자열 및 숫자 인자가 있는 Function0 구현
 */
class StringLongArgsForwardAction(
    private val callback: (String, String, Long) -> Unit,
    private val arg1: String,
    private val arg2: String,
    private val arg3: Long
) : () -> Unit {
    fun runWithArgs() {
        callback(arg1, arg2, arg3)
    }

    override fun invoke() = runWithArgs()
}
