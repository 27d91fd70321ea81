package com.navercorp.nid.browser

import app.webview.listener.WebRequest

class BrowserUrlCheckCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {

        // The web interface decides whether the URL is intercepted.
        return activity.webInterface.checkUrl(url)
    }
}
