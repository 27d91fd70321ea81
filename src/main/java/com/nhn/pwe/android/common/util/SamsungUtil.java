package com.nhn.pwe.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

/**
 * Device features of Samsung phones the mail app uses: the unread badge on the launcher icon (a
 * broadcast Samsung's launcher reads; other launchers ignore it) and a short vibration.
 */
public class SamsungUtil {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private SamsungUtil() {
    }

    /**
     * Shows count on the icon of the launcher activity className of packageName; 0 takes the badge
     * off.
     */
    public static void badgeNumber(Context context, String packageName, String className, int count) {
        if (context == null || className == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", className);
        context.sendBroadcast(intent);
    }

    public static void hapticFeedback(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
