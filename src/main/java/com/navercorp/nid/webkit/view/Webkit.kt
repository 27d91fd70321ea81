/*
 * Declares the WebView calls that a web-engine wrapper must offer: lifecycle, history navigation,
 * loading, settings, clients and scrollbar overlays. The signatures follow android.webkit.WebView,
 * so a WebView subclass can meet them with its inherited methods.
 */
package com.navercorp.nid.webkit.view

import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient

/**
 * This interface mirrors a subset of android.webkit.WebView.
 * @see android.webkit.WebView
 */
internal interface Webkit {
    fun destroy()
    fun onResume()
    fun onPause()
    fun canGoBack(): Boolean
    fun canGoForward(): Boolean
    fun goBack()
    fun goForward()
    fun stopLoading()
    fun reload()
    /**
     * On WebView, this resumes timers process-wide for all WebViews, not only the receiver.
     */
    fun resumeTimers()
    /**
     * Passing true clears the disk cache as well as the in-memory cache.
     */
    fun clearCache(includeDiskFiles: Boolean)
    fun loadUrl(url: String)
    fun getUrl(): String?
    fun getSettings(): WebSettings?
    fun setWebViewClient(client: WebViewClient)
    fun setWebChromeClient(client: WebChromeClient)
    fun setDownloadListener(listener: DownloadListener?)
    fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    )

    @Deprecated("This method was deprecated in API level 23.")
    fun setHorizontalScrollbarOverlay(overlay: Boolean)

    @Deprecated("This method was deprecated in API level 23.")
    fun setVerticalScrollbarOverlay(overlay: Boolean)
}
