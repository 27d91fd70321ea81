/*
 * Returns true only when loginPlugin.checkLoginResult gives a positive step for the URL, false for
 * zero or below; paired with LoginResultUrlHandler.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 로그인 response url 처리
 * @see LoginPlugin.checkLoginResult
 */
class CodeUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        return (activity.loginPlugin.checkLoginResult(url) > 0)
    }
}
