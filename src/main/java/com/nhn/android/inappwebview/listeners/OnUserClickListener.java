package com.nhn.android.inappwebview.listeners;

import android.view.View;

/**
 * Told of a user choice on the web view's dialogs (e.g. "network.retry").
 */
public interface OnUserClickListener {
    void onClick(View view, int which, String action);
}
