/*
 * Sends every static log call to one swappable strategy held in a static field. The strategy
 * starts as the default one and can be replaced by the alternate one or by a file-backed one, and
 * resetStrategy puts the default back. Callers never hold the strategy, so a swap changes where
 * all later logs go.
 */
package com.nhn.android.login.logger;

import com.nhn.android.login.proguard.FileLoggerStrategy;
import com.nhn.android.login.proguard.AlternateLoggerStrategy;
import com.nhn.android.login.proguard.DefaultLoggerStrategy;

public class Logger {
	/**
	 * Shared by all callers and read on each log call, so a swap takes effect on the very next
	 * call.
	 */
	private static ILoggerStrategy strategy = DefaultLoggerStrategy.getInstance();

	public interface ILoggerStrategy {
		public void i(String tag, String value);
		public void e(String tag, String value);
	    public void w(String tag, String value);
		public void d(String tag, String value);
		public void v(String tag, String value);
		/**
		 * Takes a numeric type instead of a fixed level; none of Logger's methods call it.
		 */
		public void write(int type, String tag, String value);
	}

	public static void useAlternateStrategy() {
		strategy = AlternateLoggerStrategy.getInstance();
	}

	/**
	 * Logs the exception text, then one error line per stack frame, all under the tag "Exception";
	 * a null exception logs nothing.
	 */
	public static void logException(Exception e) {
		if (e == null) return;

		logError("Exception", e.toString());
		StackTraceElement[] elements = e.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			logError("Exception", elements[i].toString());
		}
	}

	/**
	 * init runs before the field is assigned, so if it throws, the previous strategy stays active.
	 */
	public static void initStrategy(String logPath, long logFileSize, int backupNum) throws Exception {
		FileLoggerStrategy loggerStrategy = FileLoggerStrategy.getInstance();
		loggerStrategy.init(logPath, logFileSize, backupNum);
		strategy = loggerStrategy;
	}

	public static void logInfo(String tag, String value) {
		strategy.i(tag, value);
	}

	public static void resetStrategy() {
		strategy = DefaultLoggerStrategy.getInstance();
	}

	public static void logWarning (String tag, String value) {
		strategy.w (tag, value);

	}

	public static void logDebug(String tag, String value) {
		strategy.d(tag, value);
	}

	public static void logError(String tag,  String value) {
		strategy.e(tag, value);
	}
}
