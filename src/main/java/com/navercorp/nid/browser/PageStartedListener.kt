/*
 * Stores the URL on the login web view activity each time a page starts loading; every other load
 * state and the progress value are ignored.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.webkit.LoadState2
import app.webview.listener.LoadingStateListener

/**
 * 페이지 로딩이 시작되면 [LoginWebViewActivity] 에 URL 을 설정하는 리스너
 */
internal class PageStartedListener(private val activity: LoginWebViewActivity) :
    LoadingStateListener {

    override fun onStateChanged(url: String, state: LoadState2, newProgress: Int) {
        when (state) {
            LoadState2.PageStarted -> activity.setCurrentUrl(url)
            else -> Unit
        }
    }

}
