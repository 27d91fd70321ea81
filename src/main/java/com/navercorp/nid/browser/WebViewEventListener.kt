package com.navercorp.nid.browser

import android.view.View
import app.webview.listener.LoadingStateListener
import com.navercorp.nid.webkit.LoadState2

/**
 * Shows [NidWebBrowserActivity]'s loading bar while a page loads (the progress as it comes) and
 * keeps the page's URL; hides the bar when the page has finished.
 */
internal class WebViewEventListener(private val activity: NidWebBrowserActivity) : LoadingStateListener {

    override fun onStateChanged(url: String, state: LoadState2, newProgress: Int) {
        when (state) {
            LoadState2.PageStarted -> {
                activity.setLoadingBarVisibility(View.VISIBLE)
                activity.setUrl(url)
            }
            LoadState2.Progressing -> activity.setLoadingProgress(newProgress)
            LoadState2.PageFinished -> activity.setLoadingBarVisibility(View.GONE)
            else -> Unit
        }
    }
}
