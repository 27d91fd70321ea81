package com.navercorp.nid.browser

import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.webkit.NidWebView

/**
 * The web browser's navigation bar: back and forward through the web view's history, reload, and
 * close the browser.
 */
internal class NavigationHandler(
    private val webView: NidWebView,
    private val activity: NidWebBrowserActivity,
) : NidWebBrowserNavigationView.Callback {

    override fun onBack() {
        if (webView.canGoBack()) webView.goBack()
    }

    override fun onForward() {
        if (webView.canGoForward()) webView.goForward()
    }

    override fun onRefresh() {
        webView.reload()
    }

    override fun onClose() {
        activity.finish()
    }
}
