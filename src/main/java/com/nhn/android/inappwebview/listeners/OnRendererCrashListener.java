package com.nhn.android.inappwebview.listeners;

/**
 * Told when the web view's renderer process goes away.
 */
public interface OnRendererCrashListener {
    void onRendererCrash(boolean havedump);
}
