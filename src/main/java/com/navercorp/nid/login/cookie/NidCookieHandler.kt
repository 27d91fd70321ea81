package com.navercorp.nid.login.cookie

/**
 * Keeps the Set-Cookie values of a login answer as the login cookies.
 */
object NidCookieHandler {
    @JvmStatic
    fun handleSetCookieHeader(cookies: List<String>?) {
        if (cookies.isNullOrEmpty()) return
        NidCookieManager.getInstance().setCookie(NidCookieManager.nidUrl(), cookies)
    }
}
