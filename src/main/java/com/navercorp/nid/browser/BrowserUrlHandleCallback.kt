package com.navercorp.nid.browser

import app.webview.listener.WebRequest

class BrowserUrlHandleCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        // Loading stops on the page that tells the SNS join succeeded.
        return activity.webInterface.isSnsJoinSuccessUrl(url)
    }
}
