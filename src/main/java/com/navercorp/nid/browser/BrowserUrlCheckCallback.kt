package com.navercorp.nid.browser

import app.webview.listener.WebRequest

class BrowserUrlCheckCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {

        // Intercepted only on the page that tells the SNS user update succeeded.
        return activity.webInterface.isSnsUserUpdateSuccessUrl(url)
    }
}
