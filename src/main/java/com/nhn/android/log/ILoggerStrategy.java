package com.nhn.android.log;

/**
 * Where {@link Logger} sends its lines: one call a level, and write with the level given as
 * android.util.Log's constant.
 */
public interface ILoggerStrategy {
    void i(String tag, String msg);

    void w(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg);

    void write(int level, String tag, String msg);

    void w(String tag, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
