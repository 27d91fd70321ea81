package com.naver.nelo.sdk.android.crash;

/**
 * Listener for crashes
 */
public interface CrashListener {
    /**
     * Receives the throwable behind the crash. The interface itself doesn't forbid null.
     */
    void onCrash(Throwable throwable);
}
