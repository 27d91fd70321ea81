/*
 * Echoes each message to the Android system log and, after init, appends a timestamped line to a
 * file with size-based rotation. Every level method goes through the synchronized write, which
 * shares the file settings with the synchronized init. Until init succeeds, only the system log is
 * written.
 */
package com.nhn.android.login.proguard;

import android.util.Log;

import com.nhn.android.login.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The login logger while logging is on: each message goes to the system log and is appended to a
 * log file. When the file passes its size, it becomes logPath.1 (older backups move up to
 * logPath.backupNum, the oldest is dropped) and a new file is started.
 */
public class FileLoggerStrategy implements Logger.ILoggerStrategy {

    private static final FileLoggerStrategy INSTANCE = new FileLoggerStrategy();

    public static FileLoggerStrategy getInstance() {
        return INSTANCE;
    }

    /**
     * SimpleDateFormat is not thread-safe; it is used only inside the synchronized write.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private File logFile;
    private long logFileSize;
    private int backupNum;

    private FileLoggerStrategy() {
    }

    /**
     * Creates the parent folder if it is missing and throws IOException if it can't; the log file
     * itself is created by the first write.
     */
    public synchronized void init(String logPath, long logFileSize, int backupNum) throws Exception {
        File file = new File(logPath);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make the log directory " + dir);
        }
        this.logFile = file;
        this.logFileSize = logFileSize;
        this.backupNum = backupNum;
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
    public synchronized void write(int type, String tag, String value) {
        Log.println(type, tag, String.valueOf(value));
        if (logFile == null) {
            return;
        }
        // The size is checked before the line is added, so a file can end past the limit. With a
        // 1000-byte limit and the file at 990 bytes, a 50-byte line makes 1040; the next write
        // sees at least 1000 and rolls over. A limit of 0 or less turns rotation off.
        if (logFileSize > 0 && logFile.length() >= logFileSize) {
            rollOver();
        }
        Writer writer = null;
        try {
            // Opened in append mode and closed after each line, so no handle stays open between
            // calls.
            writer = new FileWriter(logFile, true);
            writer.write(dateFormat.format(new Date()) + " " + levelName(type) + "/" + tag + ": " + value + "\n");
        } catch (IOException e) {
            Log.w("FileLoggerStrategy", "can't write the log file : " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void rollOver() {
        // When no backups are wanted, the full file is simply deleted and a new one begins.
        if (backupNum <= 0) {
            logFile.delete();
            return;
        }
        String path = logFile.getPath();
        // With backupNum 3, path.3 is deleted, path.2 becomes path.3, path.1 becomes path.2, and
        // finally the live file becomes path.1.
        new File(path + "." + backupNum).delete();
        for (int i = backupNum - 1; i >= 1; i--) {
            File backup = new File(path + "." + i);
            if (backup.exists()) {
                backup.renameTo(new File(path + "." + (i + 1)));
            }
        }
        logFile.renameTo(new File(path + ".1"));
    }

    private static String levelName(int type) {
        switch (type) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return String.valueOf(type);
        }
    }
}
