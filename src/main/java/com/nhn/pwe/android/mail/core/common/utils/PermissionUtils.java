/*
 * Runs permission-gated work for callers: runWithPermissions either calls the listener at once or
 * parks it under a new request code and asks the system; onRequestPermissionsResult, which the
 * activity must forward, finds the listener by that code and calls onAllow or onDeny once. Both
 * methods are synchronized because they share the pending map and the code counter.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * Runs work that needs runtime permissions: at once when they are granted, else after the user
 * answers the request (the activity hands its onRequestPermissionsResult here).
 */
public class PermissionUtils {

    private static final int REQUEST_CODE_BASE = 0x5e00;

    private static final SparseArray<PermissionListener> pendingListeners = new SparseArray<>();

    private static int nextRequestCode = REQUEST_CODE_BASE;

    private PermissionUtils() {
    }

    /**
     * Every permission must be granted; an empty list passes.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ContextProvider.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static synchronized void runWithPermissions(Activity activity, PermissionListener listener,
                                                       String... permissions) {
        if (hasPermissions(permissions)) {
            listener.onAllow();
            return;
        }
        // With no live activity to show the request, the listener is denied at once.
        if (activity == null || activity.isFinishing()) {
            listener.onDeny();
            return;
        }
        int requestCode = nextRequestCode;
        // Codes cycle through the 256 values 0x5e00 to 0x5eff and then restart at 0x5e00; a code
        // reused while its earlier request is still pending replaces that listener.
        nextRequestCode = nextRequestCode == REQUEST_CODE_BASE + 0xff ? REQUEST_CODE_BASE : nextRequestCode + 1;
        pendingListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static synchronized void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                               int[] grantResults) {
        PermissionListener listener = pendingListeners.get(requestCode);
        // Codes with no waiting listener, such as the activity's other requests or ones already
        // answered, are ignored.
        if (listener == null) {
            return;
        }
        pendingListeners.remove(requestCode);
        // An empty result counts as denial; otherwise every permission must be granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onAllow();
        } else {
            listener.onDeny();
        }
    }
}
