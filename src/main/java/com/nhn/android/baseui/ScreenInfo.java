package com.nhn.android.baseui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in dp, as SystemInfo reads it (mWidth, mHeight), taken from the display.
 */
public class ScreenInfo {
    public static int mWidth;
    public static int mHeight;

    static {
        update(Resources.getSystem().getDisplayMetrics());
    }

    public static void update(DisplayMetrics metrics) {
        mWidth = Math.round(metrics.widthPixels / metrics.density);
        mHeight = Math.round(metrics.heightPixels / metrics.density);
    }
}
