package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 로그인 플러그인에 URL 처리를 전달하는 URL 패턴 핸들러
 */
internal class LoginPluginUrlHandler(private val activity: LoginWebViewActivity) :
    WebRequest {
    
    /**
     * Whether the URL counts as handled is the login plugin's answer.
     */
    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handleLoginUrl(url)
    }
    
}
