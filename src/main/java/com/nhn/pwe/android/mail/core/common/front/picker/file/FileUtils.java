/*
 * Formats byte counts and timestamps for display.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.text.format.DateFormat;

public class FileUtils {


    private static final long KB = 1024;
    private static final long MB = KB * KB;
    private static final long GB = MB * KB;
    private static final long TB = GB * KB;

    /**
     * Picks the largest unit the size reaches and prints one decimal, so 1536 is below MB but at
     * least KB and gives 1536 / 1024 = 1.5, "1.5 KB", while 500 falls through to bytes as "500.0
     * B". Negative sizes throw, and zero returns "0MB" with no space and no decimal.
     */
    public static String formatSize(long size) {
        long[] dividers = new long[] { TB, GB, MB, KB, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        String result = null;
        if (size < 0) {
            throw new IllegalArgumentException("Invalid file size: " + size);
        } else if (size == 0){
            return "0MB";
        }
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            if (size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long size, long divider, String unit) {
        double result = divider > 1 ? (double) size / (double) divider : (double) size;
        return String.format("%.1f %s", result, unit);
    }

    /**
     * The hh pattern gives a 12-hour clock, and the pattern has no AM/PM field.
     */
    public static CharSequence formatDate(final long date) {
        return DateFormat.format("yyyy-MM-dd hh:mm:ss", date);
    }
}
