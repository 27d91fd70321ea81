/*
 * Lets the host show a page's alert, confirm, prompt and before-unload dialogs itself. Returning
 * true means the listener takes the dialog and must complete its JsResult.
 */
package com.nhn.android.inappwebview.listeners;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.nhn.webkit.WebView;

/**
 * Shows the page script's dialogs; true when it handles one.
 */
public interface OnScriptWindowListener {
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    boolean onJsTimeout();
}
