/*
 * Closes the login web view activity whenever its URL pattern matches, and returns true so the URL
 * counts as handled.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

/**
 * [LoginWebViewActivity] 종료 URL 패턴 핸들러
 */
internal class ActivityFinishUrlHandler(private val activity: LoginWebViewActivity) :
    ResultCallback {
    
    override fun onResult(url: String): Boolean {
        activity.finish()
        return true
    }
    
}
