package com.nhn.android.login.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.navercorp.nid.browser.plugin.NidMarketPlugin;

/**
 * Store links in the in-app browser (market://, the store's web address), opened in the store app
 * by the login SDK's NidMarketPlugin instead of loading in the web view.
 */
public class SimpleAndroidMarketPlugIn {

    private final NidMarketPlugin plugin;

    public SimpleAndroidMarketPlugIn(Context context) {
        this.plugin = new NidMarketPlugin((Activity) context);
    }

    public boolean isMatchedURL(String url) {
        return plugin.isMatchedUrl(url);
    }

    /** True when the link was handed to the store (the page must not load). */
    public boolean processURL(WebView view, String url, Object extra) {
        return plugin.processUrl(url);
    }
}
