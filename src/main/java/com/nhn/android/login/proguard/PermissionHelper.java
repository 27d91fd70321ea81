package com.nhn.android.login.proguard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * The runtime permission the OTP view needs (the phone state its device id is read from): whether
 * it is granted, and asking for it; when the user refused before, a snackbar explains and asks
 * again from its action. The answer reaches the activity's onRequestPermissionsResult.
 */
public final class PermissionHelper {

    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

    private PermissionHelper() {
    }

    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(final Activity activity, View snackbarLayout, final int requestCode) {
        if (snackbarLayout != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)) {
            Snackbar.make(snackbarLayout, "OTP를 보려면 전화 상태 권한이 필요합니다.", Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, requestCode);
        }
    }
}
