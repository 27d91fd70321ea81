/*
 * Puts the Samsung Pass SDK behind FingerPrintRecognizer. initialize sets up the module and logs
 * its version. startIdentify starts one identification at a time, guarded by
 * recognitionInProgress. It turns the SDK's finish status into an authenticated or unauthenticated
 * call on the listener.
 */
package com.nhn.pwe.android.mail.core.common.recognition.fingerprint;

import android.content.Context;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class SamsungFingerPrintRecognizer implements FingerPrintRecognizer {

    private Context appContext;
    private Spass module;
    private SpassFingerprint recognizer;

    /**
     * Set at the start of an identify request and cleared only by onFinished or a failed start.
     * While set, further startIdentify calls are ignored and cancelIdentify is allowed to reach
     * the SDK.
     */
    private boolean recognitionInProgress = false;

    public SamsungFingerPrintRecognizer(Context appContext) {
        this.appContext = appContext;
        module = new Spass();
        recognizer = new SpassFingerprint(appContext);
    }

    @Override
    public boolean initialize() {
        try {
            module.initialize(appContext);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
            return false;
        }

        int versionCode = module.getVersionCode();
        String versionName = module.getVersionName();

        NLog.d("Recognition", "Samsung finger print recognizer is initialized. VersionCode : %1$d VersionName : %2$s", versionCode, versionName);

        return true;
    }

    @Override
    public void startIdentify(final OnRecognitionListener listener) {
        // A call made while a session is open is dropped, and its listener is never called.
        if (recognitionInProgress) {
            return;

        } else {
            recognitionInProgress = true;
        }

        try {
            recognizer.startIdentify(new SpassFingerprint.IdentifyListener() {
                @Override
                public void onReady() {
                    NLog.d("Recognition", "Samsung finger print recognition : READY");
                }

                @Override
                public void onStarted() {
                    NLog.d("Recognition", "Samsung finger print recognition : STARTED");
                }

                @Override
                public void onFinished(int eventStatus) {
                    // Cleared before the listener runs, so the listener can start a new
                    // identification at once.
                    recognitionInProgress = false;

                    NLog.d("Recognition", "Samsung finger print recognition : FINISHED : EventStatus : " + eventStatus);

                    // statuses 0 and 100 count as authenticated
                    switch (eventStatus) {
                        case 0:
                        case 100:
                            listener.onAuthenticated();
                            break;

                        default:
                            listener.onUnauthenticated();
                    }
                }
            });
        } catch (Exception e) {
            // Without this reset the flag would stay set and block every later startIdentify. The
            // listener gets no callback in this case.
            recognitionInProgress = false;
            e.printStackTrace();
            NLog.e("Recognition", "Samsung finger print recognition : Failed to starting identification process.");
        }
    }

    @Override
    public void cancelIdentify() {
        // This method does not clear the flag; only onFinished or a failed start does.
        if (! recognitionInProgress) {
            return;
        }

        recognizer.cancelIdentify();
    }

    @Override
    public boolean hasRegisteredFingerPrint() {
        return recognizer.hasRegisteredFinger();
    }

}
