/*
 * Converts byte counts to readable sizes in 1024-based units and parses such text back into bytes.
 * It also maps file names to MIME types and reports free space on the data partition in megabytes.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for file size format. (e.g. KB, MB, ...)
 *
 */
public class FileUtils {
    public static final String APPLICATION_X_HWP = "application/x-hwp";
    public static final String HWP_EXT = "hwp";
    private static final long KB = 1024;
    private static final long MB = 1024 * KB;
    private static final long GB = 1024 * MB;
    private static final long TB = 1024 * GB;

    /**
     * Captures a number with an optional fraction and the unit directly after it. Units must be
     * uppercase and adjacent to the number, so 1.5 MB with a space does not match.
     */
    private static final Pattern FILE_SIZE_PATTERN = Pattern
            .compile("(\\d+\\.*\\d*)(B|K|KB|MB|GB|TB)");

    /**
     * Uses the first unit whose divisor is not larger than size: for example, 1536 gives 1.5 KB
     * and 500 gives 500.0 B. Negative sizes throw, zero returns 0MB, and the decimal separator
     * follows the default locale.
     */
    public static String formatFileSize(final long size) {
        final long[] dividers = new long[] { TB, GB, MB, KB, 1 };
        final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        if (size < 0) {
            throw new IllegalArgumentException("Invalid file size: " + size);
        }
        if (size == 0)
            return "0MB";

        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    /**
     * 사이즈 포맷(Parentheses 포함)
     *
     * @param size 사이즈(byte)
     * @return 포맷된 사이즈 텍스트
     */
    public static String formatFileSizeWithParentheses(final long size) {
        return "(" + FileUtils.formatFileSize(size) + ")";
    }

    private static String format(final long size, final long divider, final String unit) {
        final double value =
                (divider > 1) ? (double) size / (double) divider : (double) size;
        return String.format("%.1f %s", value, unit);
    }

    public static String getFileExtension(final String filename) {
        return FilenameUtils.getExtension(filename);
    }

    /**
     * The lowercase extension hwp returns application/x-hwp without asking MimeTypeMap. Other
     * extensions are lowercased for the lookup, and an unknown extension gives an empty string.
     */
    public static String getMimeType(final String fileName) {
        String extension = getFileExtension(fileName);
        if (StringUtils.isEmpty(extension)) {
            // Runs when FilenameUtils finds no extension and takes the text after the last dot.
            // With no dot at all, lastIndexOf returns -1, so the whole name, such as readme, is
            // looked up as an extension.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            if (StringUtils.isEmpty(extension)) {
                return "";
            }
        } else if (StringUtils.equals(extension, HWP_EXT)) {
            return APPLICATION_X_HWP;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.toLowerCase());
        if (!StringUtils.isEmpty(type)) {
            return type;
        }
        return "";
    }

    /**
     * Returns 0 when nothing matches, and truncates the scaled value toward zero; for example,
     * 1.5MB gives 1572864.
     */
    public static long unformatFileSize(final String size) {
        double sizeValue = 0;
        String sizeUnit = null;
        Matcher sizeMatcher = FILE_SIZE_PATTERN.matcher(size);
        if (sizeMatcher.find()) {
            sizeValue = Double.parseDouble(sizeMatcher.group(1));
            sizeUnit = sizeMatcher.group(2);
        }

        if (StringUtils.equals(sizeUnit, "B")) {
            return (long) sizeValue;
        } else if (StringUtils.equals(sizeUnit, "K") || StringUtils.equals(sizeUnit, "KB")) {
            return (long) (sizeValue * KB);
        } else if (StringUtils.equals(sizeUnit, "MB")) {
            return (long) (sizeValue * MB);
        } else if (StringUtils.equals(sizeUnit, "GB")) {
            return (long) (sizeValue * GB);
        } else if (StringUtils.equals(sizeUnit, "TB")) {
            return (long) (sizeValue * TB);
        } else {
            return (long) sizeValue;
        }
    }
    
    /**
     * Returns free space on /data in whole megabytes, rounded down: for example, 1000 blocks of
     * 4096 bytes is 4,096,000 bytes, which gives 3. Multiplying as long values keeps large
     * partitions from overflowing int.
     */
    public static long freeMemory()
    {
    	StatFs statFs = new StatFs("/data");        
        Integer avaliableBlocks = statFs.getAvailableBlocks();
        Integer blockSize = statFs.getBlockSize();
        
        return avaliableBlocks.longValue() * blockSize.longValue() / (1024 * 1024);

    }

}
