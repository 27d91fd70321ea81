/*
 * Routes a WebView's navigation and loading events through a fixed order of handlers. A URL
 * override goes first to the login handler, then to the page-loading listener, then down the
 * plugin chain. Page, error, SSL and HTTP-auth callbacks go to optional listeners, or to default
 * WebViewClient handling when no listener is set. Connect errors are held back by a per-URL retry
 * counter, which is reset when a page finishes or an error is reported. Call init to register
 * plugins before navigation, and call finish to drop the plugins and all listeners.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.inappwebview.listeners.OnFormSubmssionListener;
import com.nhn.android.inappwebview.listeners.OnHttpAuthRequestListener;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnVisitedHistoryListener;
import com.nhn.android.inappwebview.plugins.DefaultUriPlugIn;
import com.nhn.android.inappwebview.plugins.NaverRedirectPlugIn;
import com.nhn.android.log.Logger;
import com.nhn.android.system.NetworkInfo;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.UrlHelper;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebServicePlugin;

import java.util.Vector;

public class InAppBaseWebViewClient extends WebViewClient implements com.nhn.webkit.WebViewClient {
    static final String TAG = "InAppBaseWebViewClient";

    /**
     * Plugins are tried in insertion order by processUrl, and the list is empty until init runs.
     */
    public Vector<WebServicePlugin> mPlugInList = new Vector<WebServicePlugin>();

    public OnNaverLoginRequestHandler mLoginRequestHandler = null;
    public OnPageLoadingListener mPageLoadingListener = null;
    public OnFormSubmssionListener mUrlControlListener = null;
    public OnHttpAuthRequestListener mHttpAuthRequestListener = null;
    public OnVisitedHistoryListener mVisitedHistoryListener = null;

    // 페이지 로드 완료 시 HTML 을 HTMLOUT 으로 전달
    public boolean mDebugScript = false;

    /**
     * Each call appends another plugin pair, so calling it twice makes each plugin run twice in
     * the chain.
     */
    public void init(WebServicePlugin.IWebServicePlugin plugIn) {
        initPlugIns(plugIn);
    }

    /**
     * The context is not stored; getting the Activity later relies on the WebView's own context.
     */
    public InAppBaseWebViewClient(Activity context) {
    }

    private void initPlugIns(WebServicePlugin.IWebServicePlugin plugIn) {

        // The redirect plugin is asked first, and the chain stops at the first plugin that reports
        // the URL as processed.
        mPlugInList.add(new NaverRedirectPlugIn());
        mPlugInList.add(new DefaultUriPlugIn(plugIn));

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning false for a null URL lets the WebView handle the load itself.
        if (url == null) {
            ((InAppBaseWebView) view).logUrl(null, true);
            return false;
        }

        ((InAppBaseWebView) view).logUrl(url, true);

        // The login handler wins over the listener, and both win over the plugins.
        if (processNaverLoginUrl(url, false, true) == true) {
            return true;
        }

        if (mPageLoadingListener != null) {
            if (mPageLoadingListener.shouldOverrideUrlLoading((com.nhn.webkit.WebView) view, url)) {
                return true;
            }
        }

        return processUrl(view, new StringBuffer(url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // When the login handler consumes the start of a page, the listener never sees
        // onPageStarted for it.
        if (processNaverLoginUrl(url, true, false) == true) {
            return;
        }

        if (mPageLoadingListener != null) {
            mPageLoadingListener.onPageStarted((com.nhn.webkit.WebView) view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (mPageLoadingListener != null) {
            mPageLoadingListener.onPageFinished((com.nhn.webkit.WebView) view, url);
        }
        if (mDebugScript) {
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
        // Clearing here means a later connect error on the same URL starts again from a fresh
        // retry count.
        clearErrorInfo();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        if (mVisitedHistoryListener != null) {
            mVisitedHistoryListener.doUpdateVisitedHistory((com.nhn.webkit.WebView) view, url, isReload);
        }

        // This only logs; the history callback has already gone to the listener.
        if (!view.canGoBack()) {
            Logger.d("WEBVIEW", "Back but no histoty");
        }
    }

    /**
     * Setting retryCount to 1 allows two silent connect errors for a URL before the third is
     * reported.
     */
    protected void clearErrorInfo() {
        retryCount = 1;
        lastFailingUrl = "";
    }

    int retryCount = 1;
    String lastFailingUrl = "";

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            if (view.getContext() != null) {
                if (!((Activity) view.getContext()).isFinishing()) {
                    String network = NetworkInfo.getConnectedNetwork(view.getContext());
                    // Connect errors are only suppressed while some network is connected; with no
                    // network, every error is reported straight away.
                    if (!network.equalsIgnoreCase("NONE")) {
                        // CONNECT_ERROR 는 같은 url 에 대해 retry 2번까지 허용
                        if (errorCode == WebViewClient.ERROR_CONNECT) {
                            // Trace for URL A: the first error resets to 1 and returns, the second
                            // drops to 0 and returns, the third drops to -1 and falls through. An
                            // empty failingUrl always resets to 1, so it is always suppressed.
                            if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(lastFailingUrl)) {
                                retryCount--;
                            } else {
                                retryCount = 1;
                            }
                            lastFailingUrl = failingUrl;
                            if (retryCount >= 0) {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        try {
            Logger.d(TAG, String.format("[onReceivedError] code = %d / %x, description = %s failingUrl = %s",
                    errorCode, errorCode, description, failingUrl));
            Logger.d(TAG, "UA = " + view.getSettings().getUserAgentString());

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        // Only errors that reach this point are passed to the listener.
        if (mPageLoadingListener != null) {
            mPageLoadingListener.onReceivedError((com.nhn.webkit.WebView) view, errorCode, description, failingUrl);
        }
        clearErrorInfo();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The platform handler is wrapped so the listener works through the com.nhn.webkit handler
        // type; without a listener, default handling applies.
        if (mPageLoadingListener != null) {
            mPageLoadingListener.onReceivedSslError((com.nhn.webkit.WebView) view, new InAppWebViewCompat.SslErrorHandlerEx(
                    handler), error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {

        // As with SSL errors, a missing listener falls back to the platform's default auth
        // handling.
        if (mHttpAuthRequestListener != null) {
            mHttpAuthRequestListener.onReceivedHttpAuthRequest((com.nhn.webkit.WebView) view, new InAppWebViewCompat.HttpAuthHandlerEx(
                    handler), host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    /**
     * 로그인/로그아웃 url 을 로그인 핸들러로 넘긴다
     *
     * @return 내부적으로 처리한 경우 true
     */
    boolean processNaverLoginUrl(String url, boolean isPageStarted, boolean isOverrideUrl) {
        // With no handler, login and logout URLs flow on to the listener and the plugins like any
        // other URL.
        if (mLoginRequestHandler == null) {
            return false;
        }

        if (UrlHelper.isNaverLogout(url)) { // 로그아웃
            // When called from onPageStarted, isOverrideUrl is false, so the logout is ignored
            // whenever SystemInfo.isFixInKK() is true.
            if (isOverrideUrl == false
                    && SystemInfo.isFixInKK()) {
                return false;
            }
            String targetPage = UrlHelper.getNaverLoginTargetPage(url);
            // If the first parser finds no target page, the second parser is tried; the result may
            // still be null.
            if (targetPage == null) {
                targetPage = UrlHelper.getNaverLoginTargetPage2(url);
            }
            return mLoginRequestHandler.onRequestLogout(targetPage);
        } else if (UrlHelper.isNaverLogin(url)
                || (url.indexOf("me2day.net/account/login") >= 0)
                || UrlHelper.isLoginRequiredNaverService(url)) { // 로그인
            // currentPage is true only for the login page itself, whose target comes from the URL.
            // Other services that need a login pass their own URL as the target.
            boolean currentPage = UrlHelper.isNaverLogin(url);
            String targetPage;
            if (currentPage) {
                targetPage = UrlHelper.getNaverLoginTargetPage(url);
            } else {
                targetPage = url;
            }
            return mLoginRequestHandler.onRequestLogin(targetPage, isPageStarted, currentPage);
        }
        return false;
    }

    boolean processUrl(WebView view, StringBuffer buffer) {
        String url = buffer.toString();
        boolean processed = false;

        // A matching plugin that returns false lets later plugins try. If none process the URL,
        // false lets the WebView load it.
        for (WebServicePlugin uriProcessor : mPlugInList) {
            if (uriProcessor.isMatchedURL(url)) {
                processed = uriProcessor.processURL((com.nhn.webkit.WebView) view, url, null);
                if (processed)
                    break;
            }
        }

        return processed;
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (mPageLoadingListener != null) {
            WebResourceResponseEx res = mPageLoadingListener.shouldInterceptRequest((com.nhn.webkit.WebView) view, url);
            // The listener's response is copied into a platform WebResourceResponse; a null
            // response falls back to normal loading.
            if (res != null) {
                return new WebResourceResponse(res.mimeType, res.encoding, res.input);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    public void finish() {

        // After this, processUrl matches nothing until init is called again, and every callback
        // uses default handling.
        mPlugInList.removeAllElements();

        mLoginRequestHandler = null;
        mPageLoadingListener = null;
        mUrlControlListener = null;
        mHttpAuthRequestListener = null;
        mVisitedHistoryListener = null;

    }
}
