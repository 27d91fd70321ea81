package com.navercorp.nid.browser

import webcallback.WebRequest

class BrowserUrlCheckCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun shouldInterceptUrl(url: String): Boolean {

        // The web interface decides whether the URL is intercepted.
        return activity.getWebInterface().checkUrl(url)
    }
}
