package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.WebView;

/**
 * Told of the page load progress (0-100).
 */
public interface OnProgessChangedListener {
    void onProgressChanged(WebView view, int newProgress);
}
