/*
 * Runs the same flow as LoginResultUrlHandler's not-logged-in branch, paired with
 * SecondaryCodeUrlHandler on PageStarted. Once loginFlag is true it returns false without calling
 * checkLoginResult at all.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

/**
 * 로그인 결과 처리
 * @see LoginPlugin.handleLoginResult
 */
class LoginStateUrlHandler(private val activity: LoginWebViewActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        if (!activity.loginFlag) {
            val loginStep = activity.loginPlugin.checkLoginResult(url)
            // 로그인 성공 -> 1, 2. 로그아웃 -> 3
            activity.loginFlag = loginStep == 1 || loginStep == 2
            val logoutCallback = if (loginStep == 3) activity.logoutCallback else null
            return activity.loginPlugin.handleLoginResult(
                activity.loginFlag,
                url,
                logoutCallback
            )
        }
        return false
    }

}
