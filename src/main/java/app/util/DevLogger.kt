package app.util

import android.util.Log

/**
 * Development log of the remote-config SDK: logcat only.
 */
object DevLogger {
    private const val TAG = "LiveOps"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun logException(e: Throwable) {
        Log.w(TAG, e.message, e)
    }
}
