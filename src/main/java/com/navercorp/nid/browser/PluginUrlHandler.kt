/*
 * Delegates to loginPlugin.handleDownloadUrl like DownloadUrlHandler, but is paired with
 * ActivityFinishUrlHandler in onCreate's first addUrlHandler call.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * url download 처리
 * @see LoginPlugin.handleDownloadUrl
 */
class PluginUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {
    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handleDownloadUrl(url)
    }
}
