package com.navercorp.nid.webkit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.webview.AndroidWebView
import app.webview.WebViewFacade
import app.webview.listener.LoadingStateListener
import app.webview.listener.ResultCallback
import app.webview.listener.WebRequest

/**
 * The login SDK's web view: a frame holding the web view that [factory] makes (the device's
 * WebView unless another engine is injected), with URL handlers tied to the loading states.
 */
class NidWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val webView: WebViewFacade = factory.create(context)

    init {
        addView(webView.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The view that shows the pages. */
    val view: View
        get() = webView.getView()

    val url: String?
        get() = webView.getUrl()

    /** The device WebView's settings; null for another engine. */
    val settings: WebSettings?
        get() = androidWebView()?.settings

    private fun androidWebView(): WebView? = webView.getView() as? WebView

    fun isAndroidWebView(): Boolean = androidWebView() != null

    fun setWebViewClient(client: WebViewClient) {
        androidWebView()?.webViewClient = client
    }

    fun setWebChromeClient(client: WebChromeClient) {
        androidWebView()?.webChromeClient = client
    }

    fun setDownloadListener(listener: DownloadListener?) {
        androidWebView()?.setDownloadListener(listener)
    }

    /** [callback] takes over the URLs that [filter] matches before they load. */
    fun addUrlFilter(filter: UrlFilter, callback: ResultCallback) {
        webView.loadRequest(filter, callback)
    }

    /** [callback] takes over the URLs that [request] accepts before they load. */
    fun addUrlHandler(request: WebRequest, callback: ResultCallback) {
        webView.loadWebRequest(request, callback)
    }

    /** [callback] hears the URLs that [request] accepts when a page reaches [state]. */
    fun addLoadStateHandler(state: LoadState2, request: WebRequest, callback: ResultCallback) {
        webView.postWebRequest(state, request, callback)
    }

    fun setLoadingStateListener(listener: LoadingStateListener) {
        webView.setLoadingStateListener(listener)
    }

    fun registerJavascriptInterface(jsInterface: Any) {
        webView.addJavascriptInterface2(jsInterface)
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun loadUrl(url: String, additionalHeaders: Map<String, String>) {
        webView.loadUrl(url, additionalHeaders)
    }

    fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
    }

    fun loadDataWithBaseUrl(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        androidWebView()?.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(script, callback)
    }

    fun reload() = webView.reload()

    fun stopLoading() = webView.stopLoading()

    fun canGoBack(): Boolean = webView.canGoBack()

    fun goBack() = webView.goBack()

    fun canGoForward(): Boolean = webView.canGoForward()

    fun goForward() = webView.goForward()

    fun clearHistory() = webView.clearHistory()

    fun clearCache(includeDiskFiles: Boolean) {
        androidWebView()?.clearCache(includeDiskFiles)
    }

    fun onPause() {
        androidWebView()?.onPause()
    }

    fun onResume() {
        androidWebView()?.onResume()
    }

    /** Process-wide: resumes the timers of every web view. */
    fun resumeTimers() {
        androidWebView()?.resumeTimers()
    }

    fun destroy() = webView.destroy()

    companion object {
        /** Makes the web view each NidWebView holds; another engine is injected by replacing it. */
        @JvmStatic
        var factory: WebViewFactory = WebViewFactory { AndroidWebView(it) }
    }
}
