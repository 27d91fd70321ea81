/*
 * Starts second-factor authentication for a matched URL, but only while the browser activity is in
 * login mode. It passes the activity's login id, login type and login callback, and tags the
 * request with a browser referrer that carries the URL.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.NaverLoginConnection
import login.entrypoint.NidLoginEntryPoint
import app.webview.listener.ResultCallback

/**
 * 2차 인증 과정을 요청하는 URL 패턴 핸들러
 */
internal class Auth2ndUrlHandler(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        if (activity.isLoginWebView) {
            NidLog.d("NidWebBrowserActivity", "id : ${activity.loginId}")
            NidLog.d("NidWebBrowserActivity", "loginType : ${activity.loginType}")
            // 2차 인증 요청
            NaverLoginConnection.request2ndAuth(
                activity,
                url,
                activity.loginId,
                activity.loginType,
                false,
                NidLoginEntryPoint(NidLoginEntryPoint.ReferrerType.BROWSER, url),
                activity.loginCallback
            )
            return true
        }
        // Outside login mode nothing is requested, and false reports the URL as not handled by
        // this callback.
        return false
    }

}
