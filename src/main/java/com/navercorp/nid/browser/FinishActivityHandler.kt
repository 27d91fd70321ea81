/*
 * Finishes the activity without setting a result and returns true; paired with DownloadUrlHandler
 * on PageStarted.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

/**
 * 액티비티 종료
 */
class FinishActivityHandler(private val activity: LoginWebViewActivity) : ResultCallback {
    override fun onResult(url: String): Boolean {
        activity.finish()
        return true
    }
}
