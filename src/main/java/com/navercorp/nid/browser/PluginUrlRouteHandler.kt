package com.navercorp.nid.browser

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import app.webview.listener.ResultCallback

/**
 * 전달받은 URL 주소의 타입에 따라 [NidWebBrowserActivity.webInterface] 에 처리를 전달하는 핸들러
 */
internal class PluginUrlRouteHandler(private val activity: NidWebBrowserActivity) :
    ResultCallback {

    override fun onResult(url: String): Boolean {
        val type = activity.webInterface.isLoginUrl(url)
        // In a login view only type 2 is consumed, with a toast; every other type returns false.
        if (activity.isLoginWebView) {
            if (type == 2) {
                NidAppContext.toast(R.string.nid_web_browser_login_toast)
                return true
            }
        } else {
            // Types 1 and 2 set the login flag before processUrl reads it; only type 3 passes the
            // logout callback.
            activity.isLoginWebView = type == 1 || type == 2
            val onCloseCallback: LogoutEventCallback? =
                if (type == 3) activity.logoutCallback else null
            if (activity.webInterface.processUrl(activity.isLoginWebView, url, onCloseCallback)) {
                return true
            }
        }
        return false
    }

}
