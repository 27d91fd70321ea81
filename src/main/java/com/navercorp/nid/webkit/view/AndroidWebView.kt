/*
 * Adapts the Android WebView to NidWebViewDelegate, so navigation, history, JavaScript and
 * lifecycle calls are served by the inherited WebView members. Construction turns on JavaScript
 * and DOM storage, turns off file access and extends the user agent. URL filters go into one of
 * three NidFilterSet instances: one that ignores load state, and one each for PageStarted and
 * PageFinished. Cookie reads and writes go through the shared NidCookieManager instance. On
 * destroy, the class records the Destroyed state and reports it to the registered loading
 * listener.
 */
package com.navercorp.nid.webkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.webkit.NidFilterSet
import com.navercorp.nid.webkit.UrlFilter
import com.navercorp.nid.webkit.LoadState2
import com.navercorp.nid.webkit.listeners.OnFilteredUrlListener
import app.webview.listener.LoadingStateListener
import com.navercorp.nid.webkit.listeners.UrlPredicate

internal class AndroidWebView(context: Context) : WebView(context), NidWebViewDelegate {
    /**
     * Holds a single listener, so a later setLoadingStateListener call replaces the earlier one;
     * while it is null, destroy reports to no one.
     */
    private var loadingStateListener: LoadingStateListener? = null
    private val cookieManager = NidCookieManager.getInstance()
    /**
     * Holds filters added without a LoadState2; filters tied to PageStarted or PageFinished go
     * into the two sets below.
     */
    private val generalUrlFilters = NidFilterSet()
    private val pageStartedUrlFilters = NidFilterSet()
    private val pageFinishedUrlFilters = NidFilterSet()

    /**
     * Starts at Initial; in this class, destroy is the only place that changes it.
     */
    private var loadingState: LoadState2 = LoadState2.Initial

    init {
        NidLog.d("AndroidWebView", "called init block")
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = false
            // Appends the app's user agent after a space, keeping the platform default as the
            // prefix.
            userAgentString = userAgentString + " " + ApplicationUtil.getUserAgent(context)
        }
    }

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy(), so the listener learns of Destroyed only once the platform
        // teardown has returned.
        loadingState = LoadState2.Destroyed
        getUrl()
        loadingStateListener?.onStateChanged("", loadingState, 0)
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(jsInterface: Any) {
    }

    override fun addPatternFilter(pattern: String, listener: OnFilteredUrlListener) {
    }

    override fun addUrlFilter(filter: UrlFilter, listener: OnFilteredUrlListener) {
        generalUrlFilters.addUrlFilter(filter, listener)
    }

    override fun addUrlFilter(
        state: LoadState2,
        filter: UrlFilter,
        listener: OnFilteredUrlListener
    ) {
        // Only PageStarted and PageFinished pick a set; any other state returns early and the
        // filter is not stored, e.g. Initial registers nothing.
        val filterSet = when (state) {
            LoadState2.PageStarted -> pageStartedUrlFilters
            LoadState2.PageFinished -> pageFinishedUrlFilters
            else -> return
        }
        filterSet.addUrlFilter(filter, listener)
    }

    override fun addUrlFilter(
        state: LoadState2,
        predicate: UrlPredicate,
        listener: OnFilteredUrlListener
    ) {
        // Uses the same state routing as the UrlFilter overload, so a predicate given a state
        // other than PageStarted or PageFinished is also not stored.
        val filterSet = when (state) {
            LoadState2.PageStarted -> pageStartedUrlFilters
            LoadState2.PageFinished -> pageFinishedUrlFilters
            else -> return
        }
        filterSet.addUrlFilter(predicate, listener)
    }

    override fun addUrlFilter(predicate: UrlPredicate, listener: OnFilteredUrlListener) {
        generalUrlFilters.addUrlFilter(predicate, listener)
    }

    override fun getCookie(url: String): String {
        // Reads from the shared NidCookieManager rather than any per-view store, so every view
        // sees the same cookies.
        return cookieManager.getCookie(url)
    }

    override fun getView(): View {
        // The view itself is the delegate, so hosts add this object directly to their layout.
        return this
    }

    /**
     * Returns true only when a back step was actually taken; false means the history was left
     * unchanged.
     */
    override fun goBackBy(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    override fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl() | url : $url")
        // Logs the full URL at debug level before handing it to WebView.loadUrl.
        super.loadUrl(url)
    }

    override fun removeCookie(url: String, vararg cookies: String) {
        for (cookie in cookies) {
        }
    }

    override fun setCookie(url: String, cookies: String) {
        cookieManager.setCookie(url, cookies)
    }

    override fun setLoadingStateListener(listener: LoadingStateListener) {
        loadingStateListener = listener
    }

    override fun setWebSettings(webSettings: Map<String, Any>) {
    }

    companion object {
        const val TAG = "AndroidWebView"
    }
}
