/*
 * Closes the browser activity when a finished page is a login URL, or when an earlier page has
 * already marked it as a login web view.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

class BrowserUrlFinishCallback(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        val redirectUrlPrefixType = activity.webInterface.isLoginUrl(url)

        if (redirectUrlPrefixType == 1 || redirectUrlPrefixType == 2) {
            activity.isLoginWebView = true
        }

        if (activity.isLoginWebView) {
            activity.finish()
        }

        return true
    }
}
