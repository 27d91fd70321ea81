/*
 * Hands each URL the web view requests to the browser activity's web interface and passes back its
 * override decision.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * webInterface.shouldOverride 결과 반환
 */
class ExtensionUrlRequest internal constructor(
    private val activity: NidWebBrowserActivity
) : WebRequest {
    override fun onRequest(url: String): Boolean =
        activity.webInterface.shouldOverride(url)
}
