/*
 * Chooses the fingerprint recognizer for the application context. It returns the Samsung
 * implementation when the Spass SDK initializes on this device. Otherwise it returns EMPTY, whose
 * methods do nothing and report false.
 */
package com.nhn.pwe.android.mail.core.common.recognition.fingerprint;

import android.content.Context;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;

public class FingerPrintRecognizerFactory {

    public static FingerPrintRecognizer getFingerPrintRecognizer() {
        Context context = ContextProvider.getApplication().getApplicationContext();
        if (isSPassSupported(context)) {
            return new SamsungFingerPrintRecognizer(context);
        }

        return FingerPrintRecognizer.EMPTY;
    }

    /**
     * Support is probed with a throwaway Spass instance. SsdkUnsupportedException means the SDK
     * cannot run here.
     */
    private static boolean isSPassSupported(Context context) {
        Spass spass = new Spass();
        try {
            spass.initialize(context);
            return true;

        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
            return false;
        }
    }
}
