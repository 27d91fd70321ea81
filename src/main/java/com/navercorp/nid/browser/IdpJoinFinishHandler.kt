package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import app.webview.listener.ResultCallback

/**
 * IdP 계정 가입 종료 스킴 URL 핸들러
 */
internal class IdpJoinFinishHandler(private val activity: LoginWebViewActivity) : ResultCallback {
    
    /**
     * [NidActivityManager.finishActivityIDPJoinSuccess] 로 이동
     */
    override fun onResult(url: String): Boolean {
        // Finishes with the same join-success result as IdpJoinSuccessUrlHandler, ignoring the
        // URL.
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }

}
