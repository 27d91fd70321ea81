/*
 * Turns an exception into report-ready text, a newline-joined stack trace and its toString
 * message, both fixed once at construction.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep

@Keep
class NeloException(
    val exception: Exception?
) {
    val stackTrace: String
    val exceptionMessage: String?

    init {
        // With no exception, the current thread's stack is used instead and the message stays
        // null.
        val stackTraceList: Array<StackTraceElement> = if (exception == null) {
            Thread.currentThread().stackTrace
        } else {
            exception.stackTrace
        }

        val stringBuilder = StringBuilder()
        stackTraceList.forEach {
            stringBuilder.append(it.toString())
            stringBuilder.append("\n")
        }
        stackTrace = stringBuilder.toString()
        exceptionMessage = exception?.toString()
    }
}
