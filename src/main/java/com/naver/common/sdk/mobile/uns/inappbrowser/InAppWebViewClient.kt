/*
 * Forwards page-finished and URL-override events to the supplied lambdas and keeps the navigator's
 * back and forward flags in step with the WebView history.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

class InAppWebViewClient(
    private val onPageFinished: () -> Unit,
    private val onOverrideUrlLoading: (WebView?, Uri?, InAppWebViewNavigator) -> Boolean = { _, _, _ -> false },
    private val inAppWebViewNavigator: InAppWebViewNavigator,
) : AccompanistWebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)

        inAppWebViewNavigator.apply {
            // Refreshed on each history change, reloads included, so the navigator's flags follow
            // the WebView's own back and forward state.
            canGoBack = view.canGoBack()
            canGoForward = view.canGoForward()
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        onPageFinished.invoke()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        return onOverrideUrlLoading.invoke(
            view, request?.url, inAppWebViewNavigator
        )
    }
}
