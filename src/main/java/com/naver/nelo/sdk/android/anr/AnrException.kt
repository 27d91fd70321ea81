/*
 * Exception that carries the given thread's stack trace rather than the creator's.
 */
package com.naver.nelo.sdk.android.anr

internal class AnrException(message: String?, val thread: Thread) : RuntimeException(message) {
    init {
        stackTrace = thread.stackTrace
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
