/*
 * Supplies open hooks for a login network request whose default bodies only write debug logs, so a
 * subclass overrides just the hooks it needs.
 */
package com.navercorp.nid.login.network.callback

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.NidLoginResult

open class NidApiCallback {
    open fun onResult(result: NidLoginResult) {
        NidLog.d(TAG, "called onResult()")

        NidLog.d(TAG, "onResult() | result : $result")
    }

    open fun onExceptionOccurred(e: Throwable) {
        NidLog.d(TAG, "called onExceptionOccurred()")

        // Only the message is logged, so the stack trace is not written.
        NidLog.d(TAG, "onExceptionOccurred() | e : ${e.message}")
    }

    open fun onRequestStart() {
        NidLog.d(TAG, "called onRequestStart()")
    }

    companion object {
        const val TAG = "NidApiCallback"
    }
}
