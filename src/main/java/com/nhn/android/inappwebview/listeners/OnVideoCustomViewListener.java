package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.nhn.webkit.WebChromeClient;

/**
 * Shows and hides the full-screen view (a video) that a page asks for; false hands it back to
 * the default handling.
 */
public interface OnVideoCustomViewListener {
    boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation);

    boolean onHideCustomView();

    boolean isShowing();

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();
}
