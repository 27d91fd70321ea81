package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * [NidWebBrowserActivity.webInterface] 에서 전달받은 URL 주소의 타입 값이 0 보다 큰지 여부를 반환한다.
 */
internal class PluginUrlCountHandler(private val activity: NidWebBrowserActivity) : WebRequest {
    
    override fun onRequest(url: String): Boolean {
        // Any positive type matches; zero or a negative type counts as no match.
        return activity.webInterface.isLoginUrl(url) > 0
    }
    
}
