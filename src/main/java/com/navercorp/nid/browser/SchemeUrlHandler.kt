/*
 * Returns loginPlugin.handleSchemeUrl's verdict on the URL; its partner in onCreate is
 * FinishWithResultHandler, which finishes with RESULT_OK.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * Scheme 처리
 * @see LoginPlugin.handleSchemeUrl
 */
class SchemeUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handleSchemeUrl(url)
    }

}
