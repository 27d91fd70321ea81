/*
 * Provides a WebView behind WebViewFacade with JavaScript and DOM storage on, file access off and
 * the app's user-agent suffix appended. Callers register URL filters with result callbacks in
 * three sets: one checked before each navigation, one when a page starts and one when it finishes.
 * The WebViewClient set up in init passes each URL to the matching set. Loading state goes to
 * PageStarted and PageFinished and ends at Destroyed, and each change goes to one optional
 * listener with a progress of 0 or 100. Cookies are read and written through
 * NidCookieManager.getInstance().
 */
package app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.listener.LoadingStateListener
import app.webview.listener.ResultCallback
import app.webview.listener.WebRequest
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.webkit.LoadState2
import com.navercorp.nid.webkit.NidFilterSet
import com.navercorp.nid.webkit.UrlFilter

/**
 * Custom [WebView] for this app.
 */
internal class AndroidWebView(context: Context) : WebView(context), WebViewFacade {
    private val cookieManager = NidCookieManager.getInstance()

    /**
     * Filled by loadRequest and loadWebRequest. The result of checking it decides whether a
     * navigation goes ahead.
     */
    private val filterListeners = NidFilterSet()
    /**
     * Filled by postWebRequest or sendRequest with PageStarted, and checked in onPageStarted.
     */
    private val startedListeners = NidFilterSet()
    private val finishedListeners = NidFilterSet()

    /**
     * Starts at Initial. Only the client callbacks and destroy change it.
     */
    private var loadingState = LoadState2.Initial
    private var loadingStateListener: LoadingStateListener? = null

    init {
        NidLog.d(TAG, "called init block")

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false

        // The suffix is added after a space, so the platform default stays in front: a default "X"
        // becomes "X " plus the app string.
        settings.userAgentString += " " + ApplicationUtil.getUserAgent(context)

        // The registered filters and the loading-state listener hear the pages this view loads
        // (a screen that sets its own client takes them over).
        webViewClient = object : WebViewClient() {
            // When checkFilters returns true, the WebView does not load the URL itself, so a
            // matching filter stops the navigation.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                filterListeners.checkFilters(request.url.toString())

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The state and listener are updated before the start filters run, so the listener
                // hears of the page first.
                loadingState = LoadState2.PageStarted
                loadingStateListener?.onStateChanged(url, loadingState, 0)
                startedListeners.checkFilters(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                loadingState = LoadState2.PageFinished
                loadingStateListener?.onStateChanged(url, loadingState, 100)
                finishedListeners.checkFilters(url)
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface2(jsInterface: Any) {
        // Any other object is ignored without an error. A matching one is exposed to page scripts
        // under the name "nidapi".
        if (jsInterface is OnNidApiJSListener) {
            addJavascriptInterface(jsInterface, "nidapi")
        }
    }

    override fun loadWithCallback(pattern: String, listener: ResultCallback) {
    }

    override fun loadRequest(filter: UrlFilter, listener: ResultCallback) {
        // This and loadWebRequest add to the same pre-navigation set and differ only in the filter
        // type.
        filterListeners.addUrlFilter(filter, listener)
    }

    override fun loadWebRequest(predicate: WebRequest, listener: ResultCallback) {
        filterListeners.addUrlFilter(predicate, listener)
    }

    override fun destroy() {
        super.destroy()

        // The state is set after the platform teardown, so Destroyed is the last state reported.
        loadingState = LoadState2.Destroyed
        url
        // The listener is notified with an empty url once the view is destroyed
        loadingStateListener?.onStateChanged("", loadingState, 0)
    }

    override fun postWebRequest(state: LoadState2, predicate: WebRequest, listener: ResultCallback) {
        // Only the two page states register a filter. Any other state drops the filter and its
        // callback.
        when (state) {
            LoadState2.PageStarted -> startedListeners.addUrlFilter(predicate, listener)
            LoadState2.PageFinished -> finishedListeners.addUrlFilter(predicate, listener)
            else -> return
        }
    }

    override fun getCookie(url: String): String {
        return cookieManager.getCookie(url)
    }

    override fun getView(): View = this

    override fun goBackIfPossible(): Boolean {
        // Returns true only when a back step was taken, so the caller can handle back presses
        // otherwise.
        return if (canGoBack()) {
            goBack()
            true
        } else false
    }

    /**
     * Same routing as postWebRequest, but for a UrlFilter instead of a WebRequest predicate.
     */
    override fun sendRequest(state: LoadState2, filter: UrlFilter, listener: ResultCallback) {
        when (state) {
            LoadState2.PageStarted -> startedListeners.addUrlFilter(filter, listener)
            LoadState2.PageFinished -> finishedListeners.addUrlFilter(filter, listener)
            else -> return
        }
    }

    override fun callJavascriptFunction(url: String, vararg cookies: String) {
        cookies.forEach { cookie -> }
    }

    override fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl() | url : $url")
        super.loadUrl(url)
    }

    override fun setCookie(url: String, cookies: String) {
        cookieManager.setCookie(url, cookies)
    }

    override fun setLoadingStateListener(listener: LoadingStateListener) {
        // A later call replaces the earlier listener, because only one is held.
        this.loadingStateListener = listener
    }

    override fun setWebSettings(webSettings: Map<String, Any>) {
    }

    companion object {
        const val TAG = "AndroidWebView"
    }
}
