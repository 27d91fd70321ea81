package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.WebView;

/**
 * Told of each page that goes into the history.
 */
public interface OnVisitedHistoryListener {
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
}
