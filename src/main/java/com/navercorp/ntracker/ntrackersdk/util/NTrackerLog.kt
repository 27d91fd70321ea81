/*
 * Wraps android.util.Log so every tag is prefixed with "NTracker."; most methods log only while
 * enabled is true and otherwise return 0, whereas info, error and errorWithThrowable always log.
 * Each returns whatever Log returns.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.util.Log

internal object NTrackerLog {

    /**
     * Starts false, so conditional output stays silent until setEnabled(true) is called.
     */
    var enabled = false
        private set

    /**
     * A null argument throws NullPointerException through the non-null assertion.
     */
    fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled!!
    }

    fun verboseIfEnabled(tag: String, msg: String): Int = if (enabled) Log.v("NTracker.$tag", msg) else 0

    fun verboseIfEnabledWithThrowable(tag: String, msg: String, tr: Exception): Int = if (enabled) Log.v("NTracker.$tag", msg, tr) else 0

    fun info(tag: String, msg: String): Int = Log.i("NTracker.$tag", msg)

    /**
     * A null tag still logs, under "NTracker.null".
     */
    fun infoIfEnabled(tag: String?, msg: String): Int = if (enabled) Log.i("NTracker.$tag", msg) else 0

    fun infoIfEnabledWithThrowable(tag: String?, msg: String, tr: Exception): Int = if (enabled) Log.i("NTracker.$tag", msg, tr) else 0

    fun warnIfEnabled(tag: String?, msg: String): Int = if (enabled) Log.w("NTracker.$tag", msg) else 0

    fun warnIfEnabledWithThrowable(tag: String?, msg: String, tr: Exception): Int = if (enabled) Log.w("NTracker.$tag", msg, tr) else 0

    fun error(tag: String, msg: String): Int = Log.e("NTracker.$tag", msg)

    fun errorWithThrowable(tag: String, msg: String, tr: Exception): Int = Log.e("NTracker.$tag", msg, tr)

    fun debugIfEnabled(tag: String?, msg: String): Int = if (enabled) Log.d("NTracker.$tag", msg) else 0

    fun debugIfEnabledWithThrowable(tag: String?, msg: String, tr: Exception): Int = if (enabled) Log.d("NTracker.$tag", msg, tr) else 0
}
