/*
 * Suspending contract that turns a login token into a browser OAuth response or null.
 */
package com.navercorp.nid.browser.domain.respository

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse

interface NidWebBrowserRepository {
    suspend fun getLoginResult(loginToken: String): NidWebBrowserOAuthResponse?
}
