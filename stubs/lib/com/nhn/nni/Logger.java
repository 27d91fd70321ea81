/*
 * Stand-in for the NNI push library's log helper (com.nhn.nni, not served by any registry): the
 * members the push SDK calls, written to logcat under one tag.
 */
package com.nhn.nni;

import android.util.Log;

public final class Logger {
    private static final String TAG = "NNI";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    private Logger() {
    }
}
