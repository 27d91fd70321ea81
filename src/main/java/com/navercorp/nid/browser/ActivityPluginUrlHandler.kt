package com.navercorp.nid.browser

import app.webview.listener.WebRequest

/**
 * 전달받은 URL 주소를 [NidWebBrowserActivity.webInterface] 에 전달하여 플러그인 실행을 요청하는 핸들러
 *
 * @see NidWebBrowserActivity.webInterface
 */
internal class ActivityPluginUrlHandler(private val activity: NidWebBrowserActivity) : WebRequest {
    
    /**
     * Handled only for the sound captcha file on the captcha host.
     */
    override fun onRequest(url: String): Boolean {
        return activity.webInterface.isSoundCaptchaUrl(url)
    }
    
}
