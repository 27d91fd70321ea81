/*
 * A static log facade that forwards every call to one swappable ILoggerStrategy. Until setStrategy
 * is called, that strategy is the private LogcatStrategy, which writes to the Android system log.
 * write(Throwable) and printStackTrace turn a throwable into its stack-trace text and log it at
 * error level.
 */
package com.nhn.android.log;

import android.util.Log;

/**
 * The libraries' log facade: every call goes to the current strategy, logcat until
 * {@link #setStrategy} hands another one (e.g. {@link LoggerStrategyFS}, which also writes a file).
 */
public class Logger {

    private static final String TAG = "Logger";

    private static ILoggerStrategy strategy = new LogcatStrategy();

    public static void setStrategy(ILoggerStrategy loggerStrategy) {
        // A null argument restores logcat, so the forwarding methods never find the strategy null.
        strategy = loggerStrategy != null ? loggerStrategy : new LogcatStrategy();
    }

    public static void i(String tag, String msg) {
        strategy.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        strategy.w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        strategy.w(tag, tr);
    }

    public static void d(String tag, String msg) {
        strategy.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        strategy.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        strategy.e(tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        strategy.v(tag, msg);
    }

    /** Writes the throwable with its stack trace at error level. */
    public static void write(Throwable tr) {
        // The tag is this class's own, not the caller's, so every stack trace sent this way is
        // filed under "Logger".
        strategy.write(Log.ERROR, TAG, Log.getStackTraceString(tr));
    }

    public static void printStackTrace(Throwable tr) {
        write(tr);
    }

    /**
     * Each level method maps to its Log priority and goes through write; the throwable overloads
     * call Log.w or Log.e directly so the trace is attached.
     */
    private static class LogcatStrategy implements ILoggerStrategy {
        @Override
        public void i(String tag, String msg) {
            write(Log.INFO, tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            write(Log.WARN, tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            write(Log.DEBUG, tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            write(Log.ERROR, tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            write(Log.VERBOSE, tag, msg);
        }

        @Override
        public void write(int level, String tag, String msg) {
            // String.valueOf prints a null message as "null", because Log.println rejects a null
            // message.
            Log.println(level, tag, String.valueOf(msg));
        }

        @Override
        public void w(String tag, Throwable tr) {
            Log.w(tag, tr);
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }
}
