package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import app.webview.listener.ResultCallback

/**
 * IdP 계정 업데이트 성공 스킴 URL 핸들러
 */
internal class IdpUpdateSuccessUrlHandler(private val activity: LoginWebViewActivity) :
    ResultCallback {
    
    /**
     * [NidActivityManager.finishActivityIDPUpdateSuccess] 로 이동
     */
    override fun onResult(url: String): Boolean {
        // The URL content is ignored; every match finishes with the update-success result.
        NidActivityManager.finishActivityIDPUpdateSuccess(activity)
        return true
    }

}
