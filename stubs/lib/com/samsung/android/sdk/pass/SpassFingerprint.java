/*
 * Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), which no registry serves: only
 * the members that the app calls. Identification runs on the platform's fingerprint service and
 * reports STATUS_AUTHENTIFICATION_SUCCESS (0) or STATUS_AUTHENTIFICATION_FAILED (16).
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class SpassFingerprint {

    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_AUTHENTIFICATION_FAILED = 16;
    public static final int STATUS_USER_CANCELLED = 8;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();
    }

    private final Context context;
    private CancellationSignal cancellationSignal;

    public SpassFingerprint(Context context) {
        this.context = context;
    }

    static FingerprintManager getManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean hasRegisteredFinger() {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public void startIdentify(final IdentifyListener listener) {
        FingerprintManager manager = getManager(context);
        if (manager == null) {
            throw new IllegalStateException("No fingerprint service.");
        }
        if (cancellationSignal != null) {
            throw new IllegalStateException("Identification is in progress.");
        }
        cancellationSignal = new CancellationSignal();
        listener.onReady();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                cancellationSignal = null;
                listener.onFinished(STATUS_AUTHENTIFICATION_SUCCESS);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                boolean cancelled = errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED;
                cancellationSignal = null;
                listener.onFinished(cancelled ? STATUS_USER_CANCELLED : STATUS_AUTHENTIFICATION_FAILED);
            }
        }, null);
        listener.onStarted();
    }

    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}
