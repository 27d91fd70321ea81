package com.navercorp.nid.browser

import urlhandler.WebRequest

/**
 * Scheme 처리
 * @see LoginPlugin.handleSchemeUrl
 */
class SchemeUrlHandler(private val activity: LoginWebViewActivity) : WebRequest {

    /**
     * Delegates to the plugin; loginPlugin must already be set by onCreate.
     */
    override fun handle(url: String): Boolean {
        return activity.loginPlugin.handleSchemeUrl(url)
    }

}
