/*
 * Speaks a message through the accessibility service for the given view, and does nothing on
 * versions up to Jelly Bean (API 16).
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.os.Build;
import android.view.View;

public class AccessibilityUtils {

    private static boolean checkSupportOSVersion() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
    }

    public static void announce(View view, String message) {
        if (checkSupportOSVersion() == false) {
            return;
        }

        view.announceForAccessibility(message);
    }

}
