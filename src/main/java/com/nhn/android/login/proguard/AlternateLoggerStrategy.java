/*
 * A login-logger strategy that sends every message straight to the Android system log with no tag
 * filtering. The five level methods map to Log priorities and all go through write; one shared
 * instance is reached through getInstance.
 */
package com.nhn.android.login.proguard;

import android.util.Log;

import com.nhn.android.login.logger.Logger;

/**
 * The login logger while logging is on but no log file can be written: every message goes to the
 * system log.
 */
public class AlternateLoggerStrategy implements Logger.ILoggerStrategy {

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final AlternateLoggerStrategy INSTANCE = new AlternateLoggerStrategy();

    public static AlternateLoggerStrategy getInstance() {
        return INSTANCE;
    }

    private AlternateLoggerStrategy() {
    }

    @Override
    public void i(String tag, String value) {
        write(Log.INFO, tag, value);
    }

    @Override
    public void e(String tag, String value) {
        write(Log.ERROR, tag, value);
    }

    @Override
    public void w(String tag, String value) {
        write(Log.WARN, tag, value);
    }

    @Override
    public void d(String tag, String value) {
        write(Log.DEBUG, tag, value);
    }

    @Override
    public void v(String tag, String value) {
        write(Log.VERBOSE, tag, value);
    }

    @Override
    public void write(int type, String tag, String value) {
        // A null message prints as "null" instead of failing.
        Log.println(type, tag, String.valueOf(value));
    }
}
