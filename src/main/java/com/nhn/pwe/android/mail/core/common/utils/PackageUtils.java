package com.nhn.pwe.android.mail.core.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * The app's own version and whether other apps (the drive app, share targets) are installed.
 */
public class PackageUtils {

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }

    public static String getCurrentVersionName(Context context) {
        return getAppVersionName(context.getPackageName(), context);
    }

    public static String getAppVersionName(String packageName, Context context) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Whether the drive app the attach-from-drive menu hands over to (DriveAppDelegatorFactory
     * builds the Ndrive one for every app type) is installed.
     */
    public static boolean isXXDriveAppInstalled(Configuration.AppType appType) {
        Context context = ContextProvider.getContext();
        return isInstalled(context, context.getString(R.string.ndrive_packagename));
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
