/*
 * Pairs a saved log record with a process id; checkLastExitInfo matches both against the system's
 * ANR exit records before reporting the log.
 */
package com.naver.nelo.sdk.android.anr

import com.naver.nelo.sdk.android.log.LogRecord
import java.io.Serializable

data class SuspiciousAnr(
    val log: LogRecord?,
    val pidValue: Int
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

    override fun toString(): String {
        return StringBuilder()
            .append(" pid = ")
            .append(pidValue)
            .append(", ")
            .append("log = ")
            .append(log)
            .toString()
    }
}
