/*
 * Writes each log message to logcat and, when a file could be opened, also to a timestamp-named
 * file in a given directory. Either constructor calls createFile once, which leaves the shared
 * writer open in append mode or null. Every level method and Throwable overload funnels through
 * write and writeImpl, which format and flush one line per message. After dispose, messages reach
 * only logcat.
 */
package com.nhn.android.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

/**
 * {@link ILoggerStrategy}
 * Save Log to file strategy 
 */
public class LoggerStrategyFS implements ILoggerStrategy {

    /**
     * Indexed by a level minus Log.VERBOSE, so its order must match the android.util.Log constants
     * VERBOSE through ERROR.
     */
    private final String[] LEVELS = {"Verbose", "Debug", "Info", "Warn", "Error"};
    /**
     * Parameterless constructor Used default file directory naversearch_log/
     */
    public LoggerStrategyFS() {
        // A relative path, resolved against the process's current working directory.
        File sdIntDir = new File("naversearch_log");
        createFile(sdIntDir, "log");
    }

    /**
     * Null until createFile opens a file and again after dispose; writeImpl checks it before each
     * file write.
     */
    private FileWriter writer;

    /**
     * Parameterized constructor
     *
     * @param fileDir
     * @param fileType
     */
    public LoggerStrategyFS(String fileDir, String fileType) {
        File sdIntDir = new File(fileDir);
        createFile(sdIntDir, fileType);
    }

    /**
     * Open a writer on a new log file in the given directory
     *
     * @param sdIntDir
     * @param fileType
     */
    public void createFile(File sdIntDir, String fileType) {
        try {
            // The millisecond timestamp gives each call its own name, e.g. logFile-123456.dat.
            final String filename = String.format("/logFile-%d.dat", System.currentTimeMillis());
            File logFile = new File(sdIntDir, filename);
            Log.d("Logger", "Checking writability at " + logFile.getAbsolutePath());
            // If neither the file nor, for a new file, its directory is writable, writer stays
            // null and every message goes only to logcat.
            if (logFile.canWrite() || (!logFile.exists() && sdIntDir.canWrite())) {
                Log.d("Logger", "Can write");
                // Append mode adds to an existing file of the same name instead of truncating it.
                this.writer = new FileWriter(logFile, true);
            } else {
                Log.d("Logger", "CanNOT  write");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
        if (writer != null) {
            try {
                writer.close();
                // Cleared only after a successful close, so a failing close leaves the writer set.
                writer = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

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

    /**
     * Format timestamp
     *
     * @param date
     */
    private String formatDate(Date date) {
        return MessageFormat
                .format("{0,date} {0,time}", date);
    }

    private String levelToString(int l) {
        // Valid only for VERBOSE (2) through ERROR (6), which map to indexes 0 to 4: e.g. Log.WARN
        // is 5, and 5 - 2 = 3 gives "Warn".
        return LEVELS[l - Log.VERBOSE];
    }

    @Override
    public void write(int level, String tag, String msg) {
        writeImpl(level, tag, msg);
    }


    private void writeImpl(int level, String tag, String msg) {
        if (writer != null) {
            try {
                // Line format is [date time] Level [tag] message followed by CRLF, e.g. [<date>
                // <time>] Warn [Net] timeout.
                writer.write("[" + formatDate(new Date()) + "] " + levelToString(level)
                        + " [" + tag + "] " + msg
                        + "\r\n"
                );
                // Flushed per message so each line leaves the writer's buffer at once instead of
                // waiting for close.
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs whether the file write happened, was skipped or failed, so logcat gets every
        // message.
        Log.println(level, tag, msg);
    }

    @Override
    public void w(String tag, Throwable tr) {
        // Only the Throwable's toString, its class name and message, is logged; the stack trace is
        // not.
        this.w(tag, tr.toString());
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        this.w(tag, msg + " - " + tr.toString());
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        this.e(tag, msg + " - " + tr.toString());
    }

}
