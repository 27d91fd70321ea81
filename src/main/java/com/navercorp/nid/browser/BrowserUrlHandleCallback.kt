package com.navercorp.nid.browser

import app.webview.listener.WebRequest

class BrowserUrlHandleCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun onRequest(url: String): Boolean {
        // The web interface's handleUrl result decides whether loading stops.
        return activity.webInterface.handleUrl(url)
    }
}
