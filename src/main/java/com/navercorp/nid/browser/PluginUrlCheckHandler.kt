package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * [NidWebBrowserActivity.webInterface] 에 전달받은 URL 주소에 대한 실행 가능 유무를 확인하는 핸들러
 */
internal class PluginUrlCheckHandler(private val activity: NidWebBrowserActivity) : WebRequest {
    
    /**
     * True for the scheme login confirm page.
     */
    override fun onRequest(url: String): Boolean {
        return activity.webInterface.isSchemeLoginConfirmUrl(url)
    }
    
}
