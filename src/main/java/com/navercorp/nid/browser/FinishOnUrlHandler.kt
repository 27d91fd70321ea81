/*
 * Result callback that closes the browser activity whatever URL arrives, and always returns true.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

/**
 * Activity 종료 후 true 반환
 */
class FinishOnUrlHandler internal constructor(
    private val activity: NidWebBrowserActivity
) : ResultCallback {
    override fun onResult(url: String): Boolean {
        activity.finish()
        return true
    }
}
