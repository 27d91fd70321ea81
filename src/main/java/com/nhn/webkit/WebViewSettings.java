package com.nhn.webkit;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Base of a web view's settings, with the user-agent key the in-app web view adds to the
 * platform's user agent: "NAVER(inapp; service; 100; version)".
 */
public abstract class WebViewSettings {

    /**
     * The key for serviceName; the version is the given one, else the app's version name.
     * withDeviceInfo adds the device model.
     */
    public static String getNaverUserAgentKey(Context context, String serviceName, boolean withDeviceInfo, String version) {
        if (version == null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }
        }
        String key = String.format("NAVER(inapp; %s; 100; %s)", serviceName, version);
        if (withDeviceInfo) {
            key += " " + android.os.Build.MODEL;
        }
        return key;
    }
}
