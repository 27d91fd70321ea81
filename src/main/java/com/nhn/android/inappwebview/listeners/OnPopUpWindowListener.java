package com.nhn.android.inappwebview.listeners;

import android.os.Message;

import com.nhn.webkit.WebView;

/**
 * Opens and closes the windows a page asks for.
 */
public interface OnPopUpWindowListener {
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onCloseWindow(WebView view);
}
