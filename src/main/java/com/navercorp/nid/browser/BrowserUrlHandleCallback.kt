package com.navercorp.nid.browser

import webcallback.WebRequest

class BrowserUrlHandleCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun shouldInterceptUrl(url: String): Boolean {
        // The web interface's handleUrl result decides whether loading stops.
        return activity.getWebInterface().handleUrl(url)
    }
}
