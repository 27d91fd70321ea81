package com.nhn.android.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Memory and storage figures for AppDetailReport: the VM's heap (in bytes), a directory's free and
 * total space (formatted for display) and the external storage's (in bytes).
 */
public class StorageInfo {

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long getBusyMemory() {
        return getTotalMemory() - getFreeMemory();
    }

    public static String getFree(Context context, File path) {
        StatFs stat = new StatFs(path.getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBytes());
    }

    public static String getTotal(Context context, File path) {
        StatFs stat = new StatFs(path.getPath());
        return Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    /** Whether external storage is mounted (and writable, when requireWriteAccess). */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return !requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static long getSDCardFree() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getSDCardTot() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }
}
