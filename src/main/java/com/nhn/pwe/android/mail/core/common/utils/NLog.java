/*
 * Each call forwards to android.util.Log at debug, info, warning or error level, each level in
 * four overloads: plain message or pattern, under the default tag or a given one. Patterns go
 * through format(), which catches formatting errors, so a bad pattern cannot crash the caller.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import java.util.Locale;

/**
 * Log of the mail module. A message alone goes under the module's tag; a message with arguments is
 * a String.format pattern ("%1$d").
 */
public class NLog {

    private static final String TAG = "NMail";

    private NLog() {
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than handing null to Log.
     */
    public static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    /**
     * Two String arguments always select this overload over the pattern one, so d("count %d",
     * text) logs text under the tag "count %d".
     */
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void d(String format, Object... args) {
        android.util.Log.d(TAG, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, format(format, args));
    }

    public static void i(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void i(String format, Object... args) {
        android.util.Log.i(TAG, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, format(format, args));
    }

    public static void w(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void w(String format, Object... args) {
        android.util.Log.w(TAG, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, format(format, args));
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String format, Object... args) {
        android.util.Log.e(TAG, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // A null pattern gives "null"; with no arguments the pattern is returned as written, so a
        // literal % stays untouched.
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            // Locale.US keeps digits and separators the same whatever the device language.
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            // A pattern that does not fit its arguments, e.g. "%d" given a String, logs the raw
            // pattern instead of throwing.
            return format;
        }
    }
}
