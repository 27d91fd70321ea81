/*
 * Decides whether a URL leaves the web view. The caller's callback gets first say. After that,
 * market-scheme links are opened by an external app through UriActionManager, and every other URL
 * is left for the WebView to load.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.uri.host
import app.uri.isMarketScheme
import app.uri.query
import app.uri2.UriFragmentParser

internal class InAppBrowserDelegator(
    private val startActivity: (Intent) -> Unit,
    private val shouldOverrideUrlCallback: (WebView?, Uri?) -> Boolean,
    private val uriActionManager: UriActionManager = UriActionManager(startActivity),
) {

    fun handleUrl(
        view: WebView?,
        uri: Uri?,
        navigator: InAppWebViewNavigator,
    ): Boolean {
        if (shouldOverrideUrlCallback(view, uri)) {
            return true
        }
        val uriData = UriFragmentParser.parse(uri)
        return when {
            uriData.isMarketScheme -> {
                navigator.navigateBack()
                // handleUrl returns this result: true when an app opened the link, false when no
                // app was found and the fallback page was loaded instead.
                uriActionManager.startActionView(uriData) {
                    // No app can open the market link, so show the store page in the web view
                    view?.loadUrl("https://play.google.com/store/apps/${uriData.host}?${uriData.query}")
                }
            }

            else -> false
        }
    }
}
