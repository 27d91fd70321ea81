package com.nhn.android.inappwebview.listeners;

import com.nhn.android.inappwebview.InAppBaseWebView;

/**
 * Told when the web view scrolls, over-scrolls or changes size, and of each computed offset.
 */
public interface OnWebViewScrollChangedListener {
    void onScrollChanged(InAppBaseWebView view, int l, int t, int oldl, int oldt);

    void onSizeChanged(InAppBaseWebView view, int w, int h, int oldw, int oldh);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void scrollcomputed(int offset);
}
