/*
 * Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), which no registry serves: only
 * the members that the app calls. It runs on the platform's fingerprint service.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    private static final int VERSION_CODE = 1;
    private static final String VERSION_NAME = "1.0";

    /** Fails on a device that has no fingerprint sensor. */
    public void initialize(Context context) throws SsdkUnsupportedException {
        FingerprintManager manager = SpassFingerprint.getManager(context);
        if (manager == null || !manager.isHardwareDetected()) {
            throw new SsdkUnsupportedException("This device has no fingerprint sensor.",
                    SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
        }
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }
}
