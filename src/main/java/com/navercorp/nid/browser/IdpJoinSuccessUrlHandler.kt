package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import app.webview.listener.ResultCallback

/**
 * IdP 계정 가입 성공 스킴 URL 핸들러
 */
internal class IdpJoinSuccessUrlHandler(private val activity: LoginWebViewActivity) :
    ResultCallback {
    
    /**
     * [NidActivityManager.finishActivityIDPJoinSuccess] 로 이동
     */
    override fun onResult(url: String): Boolean {
        // The URL content is ignored; every match finishes with the join-success result.
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }

}
