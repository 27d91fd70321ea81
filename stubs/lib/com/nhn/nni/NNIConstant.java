/*
 * Stand-in for the NNI push library's constants (com.nhn.nni, not served by any registry): the
 * one member the push SDK calls, the app's target SDK version.
 */
package com.nhn.nni;

import android.content.Context;

public final class NNIConstant {
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    private NNIConstant() {
    }
}
