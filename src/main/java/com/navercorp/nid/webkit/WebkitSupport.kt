package com.navercorp.nid.webkit

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager

/**
 * What the login screens ask of the device's web view and of the pages they open in it.
 */
object WebkitSupport {

    /** Whether the web view can be used: its cookie store is reachable (the provider is there). */
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        return runCatching { CookieManager.getInstance() }.isSuccess
    }

    /** Whether the in-app browser may open the url: an http or https address. */
    @JvmStatic
    fun isAllowedUrl(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
    }

    /** Whether a page of this url may read the phone number: the login server's pages only. */
    @JvmStatic
    fun isPhoneNumberAllowedUrl(url: String?): Boolean = NidWebkitUtil.isNidOrigin(url)

    /** Whether a page of this url may register or use a passkey: the login server's pages only. */
    @JvmStatic
    fun isPasskeyAllowedUrl(url: String?): Boolean = NidWebkitUtil.isNaverSignOrigin(url)

    @JvmStatic
    fun isRealNameUrl(url: String?): Boolean = NidWebViewUtil.isRealNameUrl(url)
}
