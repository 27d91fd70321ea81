/*
 * Sends the login request through the injected API and copies the response-header cookies into the
 * shared cookie manager under the request URL. It returns the parsed body only for a successful
 * status.
 */
package com.navercorp.nid.browser.data.remote

import com.navercorp.nid.browser.base.network.NidWebBrowserApi
import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.login.cookie.NidCookieManager

class NidWebBrowserDataSource(
    private val api: NidWebBrowserApi,
) {

    suspend fun getLoginResult(
        parameters: Map<String, String>
    ): NidWebBrowserOAuthResponse? {
        // A null from the API means there was no response, so no cookies are saved.
        val response = api.getLoginResult(parameters) ?: return null
        val url = response.raw().request.url.toString()

        // Save cookies to cookiemanager
        NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
            .also {
                NidCookieManager.getInstance().setCookie(url, it)
            }
        // Cookies are stored before this check, so an error response still updates the cookie
        // manager.
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }
}
