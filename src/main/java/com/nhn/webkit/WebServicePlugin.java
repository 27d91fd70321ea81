package com.nhn.webkit;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.inappwebview.ui.DialogManager;

/**
 * A plug-in of the web view client: it claims the URLs it matches (isMatchedURL) and handles them
 * (processURL) in place of the web view; it may also take activity results and is finished with
 * the view.
 */
public abstract class WebServicePlugin {

    /** What a plug-in needs from the screen that holds the web view. */
    public interface IWebServicePlugin {
        Activity getParentActivity();

        void startActivityForResultOnFr(Intent intent, int reqcode);
    }

    /** Shows the plug-in's error dialogs; none are shown while it is null. */
    public DialogManager mDialogManager = null;

    public abstract boolean isMatchedURL(String url);

    public abstract boolean processURL(WebView webView, String url, Object obj);

    public abstract int getPlugInCode();

    /** An activity result the plug-in started; true when it took it. */
    public boolean fireActivityResult(WebView webView, int requestCode, int resultCode, Intent intent) {
        return false;
    }

    public void finish() {
    }
}
