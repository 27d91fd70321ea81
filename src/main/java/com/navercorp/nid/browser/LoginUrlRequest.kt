package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * URL 타입 확인 (type > 0 이면 true)
 */
class LoginUrlRequest internal constructor(
    private val activity: NidWebBrowserActivity
) : WebRequest {
    /**
     * Zero and negative types both count as unmatched, so 0 gives false.
     */
    override fun onRequest(url: String): Boolean =
        activity.webInterface.isLoginUrl(url) > 0
}
