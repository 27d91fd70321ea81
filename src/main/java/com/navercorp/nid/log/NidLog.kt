/*
 * Routes the SDK's log lines to android.util.Log, each tagged with a settable prefix and the
 * caller's tag. Lines are written only while the enabled flag is set, which starts true and which
 * init sets again.
 */
package com.navercorp.nid.log

import android.util.Log

/**
 * Log helper of the login SDK: every line goes to android.util.Log under "prefix|tag".
 */
object NidLog {

    private var prefix: String = "NidLog"
    private var enabled: Boolean = true

    @JvmStatic
    fun init() {
        enabled = true
    }

    @JvmStatic
    fun setPrefix(prefix: String) {
        this.prefix = prefix
    }

    /**
     * A null tag still makes a tag, e.g. prefix NidLog gives "NidLog|null".
     */
    private fun tagOf(tag: String?) = "$prefix|$tag"

    @JvmStatic
    fun d(tag: String?, message: String?) {
        // A null message is written as the text "null".
        if (enabled) Log.d(tagOf(tag), message ?: "null")
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        if (enabled) Log.i(tagOf(tag), message ?: "null")
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        if (enabled) Log.w(tagOf(tag), message ?: "null")
    }

    @JvmStatic
    fun w(tag: String?, throwable: Throwable?) {
        if (enabled) Log.w(tagOf(tag), throwable)
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        if (enabled) Log.e(tagOf(tag), message ?: "null")
    }

    @JvmStatic
    fun e(tag: String?, throwable: Throwable?) {
        // The throwable's toString is the message, and its stack trace is logged after it.
        if (enabled) Log.e(tagOf(tag), throwable?.toString() ?: "null", throwable)
    }
}
