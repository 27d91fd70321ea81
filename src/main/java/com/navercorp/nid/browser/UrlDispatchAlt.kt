package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * webInterface.isFinalUrl 결과 반환
 */
class UrlDispatchAlt internal constructor(
    private val activity: NidWebBrowserActivity
) : WebRequest {
    /**
     * Same check as FinalUrlRequest: isFinalUrl(url) is returned unchanged.
     */
    override fun onRequest(url: String): Boolean =
        activity.webInterface.isFinalUrl(url)
}
