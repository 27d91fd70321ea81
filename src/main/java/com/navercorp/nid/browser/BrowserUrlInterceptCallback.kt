package com.navercorp.nid.browser

import app.webview.listener.WebRequest

class BrowserUrlInterceptCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        // The web interface's interceptUrl result decides interception.
        return activity.webInterface.interceptUrl(url)
    }
}
