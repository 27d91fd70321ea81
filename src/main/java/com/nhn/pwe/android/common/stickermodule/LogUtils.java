/*
 * Wraps android.util.Log with one fixed tag and an on/off switch that starts off, so nothing
 * prints until setLogEnabled(true); the five level methods all route through log.
 */
package com.nhn.pwe.android.common.stickermodule;

import android.util.Log;

public class LogUtils {

    private boolean printLog = false;
    private String LOGTAG = "PWEStickerManager";

    public LogUtils(String tag) {
        LOGTAG = tag;
    }

    public void setLogEnabled(boolean isLogging) {
        printLog = isLogging;
    }

    /**
     * Formats only when enabled; if the format and arguments don't match, the exception is caught
     * and the raw format string is logged at ERROR instead, so a bad call never throws.
     */
    public void log(int priority, String format, Object... objects) {
        if (printLog) {
            try {
                Log.println(priority, LOGTAG, String.format(format, objects));
            } catch (Exception e) {
                Log.println(Log.ERROR, LOGTAG, "Format error: " + format);
            }
        }
    }

    public void e(String format, Object... format_args) {
        log(Log.ERROR, format, format_args);
    }

    public void w(String format, Object... format_args) {
        log(Log.WARN, format, format_args);
    }

    public void i(String format, Object... format_args) {
        log(Log.INFO, format, format_args);
    }

    public void d(String format, Object... format_args) {
        log(Log.DEBUG, format, format_args);
    }

    public void v(String format, Object... format_args) {
        log(Log.VERBOSE, format, format_args);
    }

}
