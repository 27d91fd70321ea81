/*
 * Returns whether loginPlugin.isSoundCaptchaUrl accepts the URL; registered in onCreate with
 * OnboardingComponentKt as its partner.
 */
package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 네이버 로그인
 * @see LoginPlugin.isSoundCaptchaUrl
 */
class LoginUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        return activity.loginPlugin.isSoundCaptchaUrl(url)
    }

}
