/*
 * Delegates the URL to loginPlugin.handleDownloadUrl and returns its result; registered for
 * PageStarted together with FinishActivityHandler.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 다운로드 URL 처리
 * @see LoginPlugin.handleDownloadUrl
 */
class DownloadUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {
    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handleDownloadUrl(url)
    }
}
