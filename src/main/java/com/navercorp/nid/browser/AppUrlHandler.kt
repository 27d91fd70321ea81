/*
 * Passes each URL to loginPlugin.handleAppUrl and returns its answer; registered for PageFinished
 * with NoOpUrlHandler.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * @see LoginPlugin.handleAppUrl
 */
class AppUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handleAppUrl(url)
    }
}
