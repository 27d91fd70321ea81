package com.nhn.android.inappwebview.listeners;

/**
 * Given control over a page's form submissions and URLs (InAppBaseWebViewClient keeps it).
 */
public interface OnFormSubmssionListener {
}
