/*
 * Reads carrier, country and language from the telephony and locale services, returning "Unknown"
 * when a value is missing. Root detection is delegated to one shared RootChecker.
 */
package com.naver.nelo.sdk.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfoUtils {
    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) return "Unknown";

        return StringUtils2.defaultIfEmpty(tm.getNetworkOperatorName(), "Unknown");
    }


    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) return "Unknown";

        // Tries the network country ISO, then the default locale's country, then "Unknown". With
        // an empty ISO and a locale country of "US", the result is "US".
        return StringUtils2.defaultIfEmpty(tm.getNetworkCountryIso(), StringUtils2.defaultIfEmpty(Locale.getDefault().getCountry(), "Unknown"));
    }

    public static String getLanguageCode() {
        return StringUtils2.defaultIfEmpty(Locale.getDefault().getLanguage(), "Unknown");
    }


    private static RootChecker rootChecker = new RootChecker();

    public static boolean isRooted() {
        return rootChecker.isRooted();
    }
}
