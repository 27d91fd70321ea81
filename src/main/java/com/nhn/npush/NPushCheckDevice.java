/*
 * Reads the app's own package info to see whether push can work. nniCheckManifest needs INTERNET
 * and WAKE_LOCK among the declared permissions, and then a receiver in this package for the NNI
 * message action. gcmCheckManifest checks only the permissions. The first failing check decides
 * the returned code.
 */
package com.nhn.npush;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nhn.nni.NNIIntent;

import java.util.Arrays;
import java.util.List;

/**
 * The checks of NPushMessaging.checkManifest: 0 when the app can take push messages, else what is
 * missing (1: a permission, 2: a receiver of the push actions); gcmCheckDevice is 0 when Google
 * Play services are there.
 */
class NPushCheckDevice {

    /**
     * These codes go back to the caller, and 0 means every check passed.
     */
    private static final int MANIFEST_CHECK_SUCCESS = 0;
    private static final int MANIFEST_EXCEPTION_PERMISSION = 1;
    private static final int MANIFEST_EXCEPTION_RECEIVER = 2;

    static int nniCheckManifest(Context context) {
        if (!hasPermissions(context, Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK)) {
            return MANIFEST_EXCEPTION_PERMISSION;
        }
        // setPackage limits the query to this app's receivers, so a receiver in another app does
        // not count.
        Intent intent = new Intent(NNIIntent.ACTION_FROM_NNI_MESSAGE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            return MANIFEST_EXCEPTION_RECEIVER;
        }
        return MANIFEST_CHECK_SUCCESS;
    }

    static int gcmCheckDevice(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // SUCCESS becomes 0, and any other Play services status is passed through unchanged so the
        // caller can see the reason.
        return result == ConnectionResult.SUCCESS ? 0 : result;
    }

    static int gcmCheckManifest(Context context) {
        if (!hasPermissions(context, Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK)) {
            return MANIFEST_EXCEPTION_PERMISSION;
        }
        return MANIFEST_CHECK_SUCCESS;
    }

    /**
     * This checks that the permissions are declared in the manifest, not that they are granted at
     * runtime.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // The field is null when the app declares no permissions at all.
            if (info.requestedPermissions == null) {
                return false;
            }
            List<String> requested = Arrays.asList(info.requestedPermissions);
            for (String permission : permissions) {
                if (!requested.contains(permission)) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
