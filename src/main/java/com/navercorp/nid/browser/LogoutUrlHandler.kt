/*
 * Classifies each URL, stores the login-page flag on the activity, and hands handling to
 * processUrl.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.callback.LogoutEventCallback
import app.webview.listener.ResultCallback

/**
 * URL 타입으로 LoginWebView 여부를 정하고 webInterface.processUrl 처리
 * (type 3 이면 로그아웃 콜백 전달)
 */
class LogoutUrlHandler internal constructor(
    private val activity: NidWebBrowserActivity
) : ResultCallback {

    override fun onResult(url: String): Boolean {
        // Once a login page has been seen, every later call returns false.
        if (activity.isLoginWebView) return false

        val type = activity.webInterface.isLoginUrl(url)
        // Only types 1 and 2 count as a login page.
        activity.isLoginWebView = (type == 1 || type == 2)

        val logoutCallback: LogoutEventCallback? = if (type == 3) activity.logoutCallback else null
        return activity.webInterface.processUrl(activity.isLoginWebView, url, logoutCallback)
    }
}
