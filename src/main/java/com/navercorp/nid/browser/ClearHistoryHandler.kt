/*
 * Wipes the web view's navigation history, so later back presses go to the activity's two-press
 * exit; returns true.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

/**
 * 히스토리 초기화
 */
class ClearHistoryHandler(private val activity: LoginWebViewActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        activity.webView.clearHistory()
        return true
    }

}
