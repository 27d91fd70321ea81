package com.navercorp.nid.browser

import com.navercorp.nid.webkit.NidWebView
import app.webview.listener.ResultCallback

/**
 * WebView 의 히스토리를 초기화하는 URL 패턴 핸들러
 */
internal class ClearHistoryUrlHandler(private val webView: NidWebView) : ResultCallback {

    override fun onResult(url: String): Boolean {
        // Clears back history and consumes the URL; the URL content is not used.
        webView.clearHistory()
        return true
    }

}
