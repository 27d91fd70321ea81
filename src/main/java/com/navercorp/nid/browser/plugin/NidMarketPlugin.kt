package com.navercorp.nid.browser.plugin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.navercorp.nid.log.NidLog

/**
 * Store links in a web page (market://, or the store's web address) open the store app instead of
 * loading in the web view; without a store app the store's web page opens.
 */
internal class NidMarketPlugin(private val activity: Activity) {

    companion object {
        const val TAG = "NidMarketPlugin"
        private const val MARKET_SCHEME = "market://"
        private const val STORE_WEB_PREFIX = "https://play.google.com/store/apps/"
    }

    fun isMatchedUrl(url: String?): Boolean =
        url != null && (url.startsWith(MARKET_SCHEME) || url.startsWith(STORE_WEB_PREFIX))

    /** True when the link was handed to the store (the page must not load). */
    fun processUrl(url: String): Boolean {
        if (!isMatchedUrl(url)) return false
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            NidLog.d(TAG, "processUrl() | no store app for $url")
            if (url.startsWith(MARKET_SCHEME)) {
                runCatching {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.replace(MARKET_SCHEME, STORE_WEB_PREFIX))))
                }.isSuccess
            } else false
        }
    }
}
