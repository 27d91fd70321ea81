/*
 * Adapters that link android.webkit objects with the library's com.nhn.webkit interfaces: each
 * nested class holds one object and forwards calls to it. Most wrap a framework object so callers
 * see only library types; DownloadListenerEx goes the other way, wrapping a library listener so it
 * can be registered with the framework.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.webkit.DownloadListener;

import com.nhn.webkit.HttpAuthHandler;
import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebBackForwardList;
import com.nhn.webkit.WebHistoryItem;

public class InAppWebViewCompat {
    /**
     * Current index and size come straight from the wrapped framework list.
     */
    public static class WebBackForwardListEx implements WebBackForwardList {
        android.webkit.WebBackForwardList list;

        public WebBackForwardListEx(android.webkit.WebBackForwardList list) {
            this.list = list;
        }

        @Override
        public int getCurrentIndex() {
            return list.getCurrentIndex();
        }

        @Override
        public int getSize() {
            return list.getSize();
        }

        public WebHistoryItem getCurrentItem() {
            return null;
        }

        public WebHistoryItem getItemAtIndex(int index) {
            return null;
        }
    }

    /**
     * Type values pass through unchanged, so they still match the framework's HitTestResult
     * constants.
     */
    public static class HitTestResultEx implements com.nhn.webkit.WebView.HitTestResult {

        android.webkit.WebView.HitTestResult result;

        public HitTestResultEx(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        @Override
        public String getExtra() {
            return result.getExtra();
        }

        @Override
        public int getType() {
            return result.getType();
        }
    }

    /**
     * Registered with the framework; when the wrapped listener is null, download starts are
     * dropped without notice.
     */
    public static class DownloadListenerEx implements DownloadListener {
        com.nhn.webkit.DownloadListener listener = null;

        public DownloadListenerEx(com.nhn.webkit.DownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (listener != null) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

    @SuppressLint("NewApi")
    public static class CustomViewCallbackEx implements com.nhn.webkit.WebChromeClient.CustomViewCallback {
        android.webkit.WebChromeClient.CustomViewCallback callback = null;

        public CustomViewCallbackEx(android.webkit.WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCustomViewHidden() {
            callback.onCustomViewHidden();
        }
    }

    /**
     * Cancel and proceed each go directly to the framework handler, which holds the real SSL
     * decision.
     */
    public static class SslErrorHandlerEx implements SslErrorHandler {
        android.webkit.SslErrorHandler handler;

        public SslErrorHandlerEx(android.webkit.SslErrorHandler handler) {
            this.handler = handler;
        }

        @Override
        public void cancel() {
            handler.cancel();
        }

        @Override
        public void proceed() {
            handler.proceed();
        }
    }

    /**
     * Credentials and the stored-credentials check are passed to the framework handler unchanged.
     */
    public static class HttpAuthHandlerEx implements HttpAuthHandler {
        android.webkit.HttpAuthHandler handler;

        public HttpAuthHandlerEx(android.webkit.HttpAuthHandler handler) {
            this.handler = handler;
        }

        @Override
        public void cancel() {
            handler.cancel();
        }

        @Override
        public void proceed(String username, String password) {
            handler.proceed(username, password);
        }

        @Override
        public boolean useHttpAuthUsernamePassword() {
            return handler.useHttpAuthUsernamePassword();
        }
    }

}
