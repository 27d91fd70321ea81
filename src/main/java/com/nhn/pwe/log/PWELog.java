/*
 * Fills "{}" placeholders through format, then logs the result through Log at the matching level.
 */
package com.nhn.pwe.log;

/**
 * Log of the common library: messages take "{}" placeholders that are filled with the arguments in order.
 */
public class PWELog {

    private PWELog() {
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /**
     * A null message, null args or no args return the message unchanged, so any "{}" stays
     * literal.
     */
    static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        // The loop stops at whichever runs out first, placeholders or arguments. format("a {} b
        // {}", 1) gives "a 1 b {}", and extra arguments are ignored. A null argument is appended
        // as "null".
        while (argIndex < args.length && (at = message.indexOf("{}", from)) >= 0) {
            sb.append(message, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        sb.append(message.substring(from));
        return sb.toString();
    }
}
