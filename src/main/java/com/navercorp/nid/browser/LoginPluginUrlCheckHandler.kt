/*
 * Asks the login web view's plugin whether a URL is a login URL and returns its answer unchanged.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 로그인 플러그인에 URL 확인을 전달하는 핸들러
 */
internal class LoginPluginUrlCheckHandler(private val activity: LoginWebViewActivity) :
    WebRequest {
    
    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.checkLoginUrl(url)
    }
    
}
