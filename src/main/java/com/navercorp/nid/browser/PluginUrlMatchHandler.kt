package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * [NidWebBrowserActivity.webInterface] 에 전달받은 URL 주소가 일치하는지 여부를 반환한다.
 */
internal class PluginUrlMatchHandler(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        // True only on the page that tells a new account was registered.
        return activity.webInterface.isRegisteringSuccess(url)
    }

}
