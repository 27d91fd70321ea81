package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 로그인 결과 URL 체크하는 보조 설정
 * @see LoginPlugin.checkLoginResult
 */
class SecondaryCodeUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {

    /**
     * Same positive-step test as CodeUrlHandler, but registered for PageStarted.
     */
    override fun onRequest(url: String): Boolean {
        return (activity.loginPlugin.checkLoginResult(url) > 0)
    }

}
