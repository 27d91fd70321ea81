package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * webInterface.canHandle 결과 반환
 */
class UrlDispatchAlt internal constructor(
    private val activity: NidWebBrowserActivity
) : WebRequest {
    /**
     * Same check as FinalUrlRequest: canHandle(url) is returned unchanged.
     */
    override fun onRequest(url: String): Boolean =
        activity.webInterface.canHandle(url)
}
