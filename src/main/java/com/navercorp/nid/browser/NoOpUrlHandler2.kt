package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

/**
 * 항상 false를 반환하는 URL 처리기
 */
class NoOpUrlHandler2 internal constructor() : ResultCallback {
    /**
     * Never handles a URL; the url argument is ignored entirely.
     */
    override fun onResult(url: String): Boolean = false
}
