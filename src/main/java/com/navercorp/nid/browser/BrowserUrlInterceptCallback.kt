package com.navercorp.nid.browser

import webcallback.WebRequest

class BrowserUrlInterceptCallback(private val activity: NidWebBrowserActivity) : WebRequest {

    override fun shouldInterceptUrl(url: String): Boolean {
        // The web interface's interceptUrl result decides interception.
        return activity.getWebInterface().interceptUrl(url)
    }
}
