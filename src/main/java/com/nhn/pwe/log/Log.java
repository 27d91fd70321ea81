/*
 * Static wrappers over android.util.Log at four levels. String.valueOf logs a null message as the
 * text "null" instead of handing null to the platform.
 */
package com.nhn.pwe.log;

/**
 * Log of the common library, written through android.util.Log.
 */
public class Log {

    /**
     * Private so the class is only used through its static methods.
     */
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
