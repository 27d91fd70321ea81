package com.nhn.android.login.util;

import android.content.Context;

import com.navercorp.nid.login.cookie.NidCookieManager;

/**
 * Login cookies of the old login SDK, read and written through the login SDK the app builds
 * (NidCookieManager): the NID login cookies and the browser cookie (NNB, the "B cookie").
 */
public final class CookieUtil {

    private CookieUtil() {
    }

    /** All cookies of the login domain, "name=value; ..." ("" when none). */
    public static String getAllNidCookie() {
        return NidCookieManager.getInstance().getAllNidCookie();
    }

    /** Value of the named cookie of the login domain, or null. */
    public static String getNidCookie(String name) {
        String all = getAllNidCookie();
        if (name == null || all == null) {
            return null;
        }
        for (String pair : all.split(";")) {
            String trimmed = pair.trim();
            int eq = trimmed.indexOf('=');
            if (eq > 0 && trimmed.substring(0, eq).equals(name)) {
                return trimmed.substring(eq + 1);
            }
        }
        return null;
    }

    public static boolean isExistLoginCookie() {
        return NidCookieManager.getInstance().isExistNidCookie();
    }

    public static boolean hasAnyNidCookie() {
        String all = getAllNidCookie();
        return all != null && all.length() > 0;
    }

    public static boolean isExistBCookie() {
        return NidCookieManager.getInstance().isExistNNBCookie();
    }

    /** Sets the browser cookie; the login SDK keeps an existing one either way. */
    public static void setBCookie(Context context, String appName, boolean overwrite) {
        NidCookieManager.getInstance().setNNBCookie(context, appName);
    }
}
