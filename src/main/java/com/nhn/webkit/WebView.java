package com.nhn.webkit;

import android.content.Context;

/**
 * A web view of the web engine (InAppBaseWebView is one), as WebViewTimers drives it: the
 * process-wide JavaScript timers are paused and resumed through the current one.
 */
public interface WebView {
    void pauseTimers();

    void resumeTimers();

    Context getContext();
}
