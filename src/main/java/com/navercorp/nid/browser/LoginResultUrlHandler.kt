/*
 * Acts on a login result URL according to whether loginFlag is already set. When it is set, step 2
 * only shows the already-logged-in toast and returns true. Otherwise the step updates loginFlag
 * and the URL goes to handleLoginResult, with logoutCallback attached only for step 3.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import app.webview.listener.ResultCallback

/**
 * 로그인 결과 처리
 * @see LoginPlugin.handleLoginResult
 */
class LoginResultUrlHandler(private val activity: LoginWebViewActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        val loginStep = activity.loginPlugin.checkLoginResult(url)
        if (activity.loginFlag) {
            if (loginStep == 2) {
                NidAppContext.toast(R.string.already_logged_in)
                return true
            }
            // Already logged in and any step other than 2: returns false without handing the URL
            // to the plugin.
            return false
        } else {
            // 로그인 성공 -> 1, 2. 로그아웃 -> 3
            activity.loginFlag = loginStep == 1 || loginStep == 2
            val logoutCallback = if (loginStep == 3) activity.logoutCallback else null
            return activity.loginPlugin.handleLoginResult(
                activity.loginFlag,
                url,
                logoutCallback
            )
        }
    }
}
