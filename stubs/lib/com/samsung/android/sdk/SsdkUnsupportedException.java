/*
 * Stand-in for the Samsung Pass SDK (com.samsung.android.sdk), which no registry serves: only the
 * members that the app calls. Thrown when the device can't run the SDK.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public static final int VENDOR_NOT_SUPPORTED = 0;
    public static final int DEVICE_NOT_SUPPORTED = 1;

    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
