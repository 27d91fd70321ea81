package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 로그인 플러그인에 플러그인 URL 처리를 전달하는 핸들러
 */
internal class LoginPluginHandleUrlHandler(private val activity: LoginWebViewActivity) :
    WebRequest {
    
    /**
     * Passes the URL to the login plugin's plugin-URL handling and returns its answer.
     */
    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handlePluginUrl(url)
    }
    
}
