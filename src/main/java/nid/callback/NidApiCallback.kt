/*
 * Base callback whose hooks for request start, result and exception only write debug logs;
 * subclasses override them to act.
 */
package nid.callback

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.NidLoginResult

open class NidApiCallback {
    companion object {
        const val TAG = "NidApiCallback"
    }

    open fun onResult2(result: NidLoginResult) {
        NidLog.d(TAG, "called onResult()")
        NidLog.d(TAG, "onResult() | result : $result")
    }

    open fun onRequestStart2() {
        NidLog.d(TAG, "called onRequestStart()")
    }

    open fun onExceptionOccurred2(e: Throwable) {
        NidLog.d(TAG, "called onExceptionOccurred()")
        // Only the message is logged, not the stack trace.
        NidLog.d(TAG, "onExceptionOccurred() | e : ${e.message}")
    }
}
