package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 전달받은 URL 주소가 [NidWebBrowserActivity.webInterface] 에 등록되어 있는지 확인하는 URL 패턴 핸들러
 */
internal class PluginUrlPatternHandler(private val activity: NidWebBrowserActivity) :
    WebRequest {

    override fun onRequest(url: String): Boolean {
        // Matches only the login or OAuth pages whose XML result the native login requests.
        return activity.webInterface.isAuthFinalForXML(url)
    }

}
