/*
 * Returns loginPlugin.handleNaverUrl's answer for the URL; registered for PageFinished with
 * ClearHistoryHandler as its partner.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**

 * 로그인 결과 처리
 * @see LoginPlugin.handleNaverUrl
 */
class NaverUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {
    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.handleNaverUrl(url)
    }
}
