package com.navercorp.nid.log

import android.content.Context
import com.navercorp.nid.nelo.NidNelo

/**
 * Writes a caught exception, or a failure message with the current stack, to the log (and the
 * report of it to the log collector) instead of letting it escape.
 */
object SafetyStackTracer {

    @JvmStatic
    fun print(tag: String?, throwable: Throwable?) {
        NidLog.w(tag, throwable)
    }

    @JvmStatic
    fun request(context: Context?, message: String) {
        NidLog.e("SafetyStackTracer", message)
        NidNelo.error(message, Exception(message))
    }
}
