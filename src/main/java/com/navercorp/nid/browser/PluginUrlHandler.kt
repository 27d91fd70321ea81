package com.navercorp.nid.browser

import urlhandler.WebRequest

/**
 * url download 처리
 * @see LoginPlugin.handleDownloadUrl
 */
class PluginUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {
    /**
     * Same plugin call as DownloadUrlHandler, but registered as a request handler.
     */
    override fun handle(url: String): Boolean {
        return activity.loginPlugin.handleDownloadUrl(url)
    }
}
