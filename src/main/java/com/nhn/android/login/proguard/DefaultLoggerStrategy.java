package com.nhn.android.login.proguard;

import android.util.Log;

import com.nhn.android.login.logger.Logger;

/**
 * The login logger while logging is off: a message reaches the system log only when its tag is
 * made loggable at that level (setprop log.tag.TAG).
 */
public class DefaultLoggerStrategy implements Logger.ILoggerStrategy {

    private static final DefaultLoggerStrategy INSTANCE = new DefaultLoggerStrategy();

    public static DefaultLoggerStrategy getInstance() {
        return INSTANCE;
    }

    private DefaultLoggerStrategy() {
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
        if (Log.isLoggable(tag, type)) {
            Log.println(type, tag, String.valueOf(value));
        }
    }
}
