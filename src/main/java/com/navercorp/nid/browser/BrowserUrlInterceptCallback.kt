package com.navercorp.nid.browser

import app.webview.listener.WebRequest

class BrowserUrlInterceptCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        // Intercepted only on the page that asks a joining SNS user to update.
        return activity.webInterface.isSnsJoinRequestUpdateUrl(url)
    }
}
