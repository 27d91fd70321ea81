/*
 * Gathers device facts for login requests: the locale as language_COUNTRY, the current time in
 * seconds, an id kept per installation in private preferences, and whether any installed activity
 * answers either of two OAuth login actions. All methods are static, and the only state is the
 * preferences file. A null context yields the default locale, an empty id or false.
 */
package com.navercorp.nid.legacy.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts the login requests carry: locale, a timestamp in seconds, a device id.
 */
public class DeviceUtil {

    private static final String PREF_NAME = "NidDeviceUtil";
    private static final String KEY_DEVICE_ID = "unique_device_id";
    private static final String OAUTH_ACTION = "com.nhn.android.search.action.OAUTH2_LOGIN";
    private static final String OAUTH_2ND_ACTION = "com.nhn.android.search.action.OAUTH2_2ND_LOGIN";

    /** Locale as language_COUNTRY, e.g. ko_KR. */
    public static String getLocale(Context context) {
        Locale locale;
        if (context != null) {
            // The first locale in the configuration's list; getLocales needs API 24 or later.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // Either part may be empty, e.g. a locale with no country gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isKorean(Context context) {
        // Matches on the language prefix alone, so ko_KR and a bare "ko_" both pass.
        return getLocale(context).startsWith("ko");
    }

    /** Current time in seconds, as the oauth_timestamp parameter wants it. */
    public static String getCorrectedTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getCorrectedTimeStamp(Context context) {
        return getCorrectedTimeStamp();
    }

    /** An id for this installation, made once and kept. */
    public static String getUniqueDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(KEY_DEVICE_ID, null);
        // Only the first call makes an id; later calls read the stored one until the app's data is
        // cleared.
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A name-based UUID from ANDROID_ID comes out the same for the same ANDROID_ID, so
            // clearing the preferences reproduces it. With no ANDROID_ID, a random UUID is stored
            // instead.
            id = androidId != null && !androidId.isEmpty()
                    ? UUID.nameUUIDFromBytes(androidId.getBytes()).toString()
                    : UUID.randomUUID().toString();
            pref.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getUniqueDeviceIdAceClient(Context context) {
        return getUniqueDeviceId(context);
    }

    public static boolean isOAuthIntentEnabled(Context context) {
        return hasActivityFor(context, OAUTH_ACTION);
    }

    public static boolean isOAuth2ndIntentEnabled(Context context) {
        return hasActivityFor(context, OAUTH_2ND_ACTION);
    }

    private static boolean hasActivityFor(Context context, String action) {
        if (context == null) {
            return false;
        }
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
        return list != null && !list.isEmpty();
    }
}
