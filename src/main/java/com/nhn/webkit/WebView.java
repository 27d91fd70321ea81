/*
 * Lets the app drive a web view through this package's own types. Settings, hit-test results and
 * history come back as WebSettings, HitTestResult and WebBackForwardList, and clients go in as
 * this package's interfaces, so callers need no platform WebView type. Besides loading and
 * navigation, it covers pause, resume and destroy, saving state into a Bundle, attaching to and
 * detaching from a parent, and custom views.
 */
package com.nhn.webkit;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;

import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.listeners.OnWebViewScrollChangedListener;

import java.util.Map;

/**
 * A web view of the web engine, as the in-app web view library drives it: InAppBaseWebView (on
 * the platform WebView) is one. WebViewTimers pauses and resumes the process-wide JavaScript
 * timers through the current one.
 */
public interface WebView {

    /** What is under a long-pressed point: the platform's hit-test type and its extra. */
    interface HitTestResult {
        int getType();

        String getExtra();
    }

    void pauseTimers();

    void resumeTimers();

    Context getContext();

    ViewParent getParent();

    void requestLayout();

    /**
     * The View form of this web view, for code that needs a platform View.
     */
    View getThis();

    String getUrl();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void reload();

    void stopLoading();

    boolean canGoBack();

    void goBack();

    void onPause();

    void onResume();

    void destroy();

    void clearCache(boolean includeDiskFiles);

    void freeMemory();

    void setWebViewClient(WebViewClient client);

    void setWebChromeClient(WebChromeClient client);

    void setDownloadListener(DownloadListener downloadListener);

    WebSettings getSettingsEx();

    HitTestResult getHitTestResultEx();

    /**
     * copyBackForwardListEx, saveStateEx and restoreStateEx each return a WebBackForwardList, so a
     * caller can check getSize or getCurrentIndex afterwards.
     */
    WebBackForwardList copyBackForwardListEx();

    WebBackForwardList saveStateEx(Bundle outState);

    WebBackForwardList restoreStateEx(Bundle inState);

    void setChildWebViewInfo(Message resultMsg, int briefWebViewId, int key, String value);

    void captureScreen(ScreenCaptureListener listener);

    void removeFromParent();

    void attachView();

    void detachView();

    /**
     * isFromAddView reads back the flag that setFromAddView sets.
     */
    boolean isFromAddView();

    void setFromAddView(boolean fromAddView);

    int getNativeScrollX();

    int getNativeScrollY();

    /**
     * Scroll listeners use an add and remove pair, while the other listeners use a setter. A
     * caller that adds a scroll listener removes that same instance when it is done.
     */
    void addScrollChangeListener(OnWebViewScrollChangedListener l);

    void removeScrollChangeListener(OnWebViewScrollChangedListener l);

    void setOnRendererCrashListener(OnRendererCrashListener listener);

    void setOnPageLoadingListener(OnPageLoadingListener l);

    void setOnVideoCustomViewListener(OnVideoCustomViewListener l);

    void naverWebViewTitleBarHidden(View titleBar);

    void onHideCustomView();

    boolean isCustomJSAlert();
}
