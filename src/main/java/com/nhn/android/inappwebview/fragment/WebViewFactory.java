/*
 * Static helpers that build the in-app implementations behind the webkit abstraction types: the
 * web view itself, its view client, chrome client and touch JavaScript interface.
 */
package com.nhn.android.inappwebview.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.InAppBaseWebViewClient;
import com.nhn.android.inappwebview.InAppWebChromeClient;
import com.nhn.android.inappwebview.InAppWebViewTouchJSInterface;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebEngine;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;
import com.nhn.webkit.WebViewClient;
import com.nhn.webkit.WebViewTouchJSInterface;

public class WebViewFactory {
    public static WebView create(Context context) {
        return new InAppBaseWebView(context);
    }

    /**
     * The client is built with a null argument and then bound to the given service plugin through
     * init.
     */
    public static WebViewClient createWebViewClient(WebView webview, WebServicePlugin.IWebServicePlugin wsp) {
        InAppBaseWebViewClient client = new InAppBaseWebViewClient(null);
        client.init(wsp);
        return client;
    }

    /**
     * Unlike the overload above, this client is returned without init, so no service plugin is
     * attached.
     */
    public static WebViewClient createWebViewClient(WebView webview) {
        return new InAppBaseWebViewClient(null);
    }

    public static WebChromeClient createWebChromeClient(Context context, WebView view, Fragment frag) {
        return new InAppWebChromeClient(context);
    }

    public static WebViewTouchJSInterface createWebViewTouchJSInterface(ViewGroup webViewContainer) {
        WebEngine.WEBVIEW_TYPE engineType = WebEngine.mEngineType;
        WebEngine.WEBVIEW_TYPE naverType = WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW;
        return new InAppWebViewTouchJSInterface(webViewContainer);
    }
}
