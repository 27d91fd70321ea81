package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * URL 처리 가능 여부 판단
 */
class FinalUrlRequest internal constructor(
    private val activity: NidWebBrowserActivity
) : WebRequest {
    /**
     * Same check as UrlDispatchAlt: isFinalUrl(url) is returned unchanged.
     */
    override fun onRequest(url: String): Boolean =
        activity.webInterface.isFinalUrl(url)
}
