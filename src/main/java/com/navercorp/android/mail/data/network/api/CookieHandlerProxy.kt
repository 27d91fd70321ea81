/*
 * Both methods key cookies by the full URI string. get never throws when the lookup fails; it
 * returns an empty map instead. put does not catch errors, so any exception from setCookie or sync
 * reaches the caller.
 */
package com.navercorp.android.mail.data.network.api

import android.webkit.CookieSyncManager
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.nid.login.cookie.NidCookieManager
import java.io.IOException
import java.net.CookieHandler
import java.net.URI
import java.util.HashMap

/**
 * NidCookieManager 에 저장된 쿠키를 요청 헤더에 싣고,
 * 응답의 Set-Cookie / Set-Cookie2 헤더 값을 NidCookieManager 에 설정한 뒤 동기화하는 쿠키 프락시.
 * @see NidCookieManager
 */
class CookieHandlerProxy : CookieHandler() {
    companion object {
        private val logTag = CookieHandlerProxy::class.java.simpleName
    }

    @Throws(IOException::class)
    override fun get(uri: URI, requestHeaders: Map<String, List<String>>): Map<String, List<String>> {
        val uriString = uri.toString()
        val headers: MutableMap<String, List<String>> = HashMap()
        try {
            val manager = NidCookieManager.getInstance()
            // If the manager or the stored cookie string is null, no Cookie header is added. The
            // incoming requestHeaders are never merged into the result.
            manager?.getCookie(uriString)?.let {
                headers["Cookie"] = listOf(it)
            }
        } catch (e: Exception) {
            MailLogger.error(logTag, "getCookie failed : $e")
        }
        return headers
    }

    @Throws(IOException::class)
    override fun put(uri: URI?, map: Map<String, List<String>>?) {
        // A null uri or null map makes the call do nothing.
        if (uri != null && map != null) {
            val uriString = uri.toString()
            val keys: Iterator<String> = map.keys.iterator()
            // The inner do-while skips header names until it finds Set-Cookie or Set-Cookie2 in
            // any letter case. The method returns once the keys run out.
            while (true) {
                var key: String
                do {
                    if (!keys.hasNext()) {
                        return
                    }
                    key = keys.next()
                } while (!key.equals("Set-Cookie2", ignoreCase = true) && !key.equals("Set-Cookie", ignoreCase = true))
                val values = map[key]
                if (values != null) {
                    for (value in values) {
                        NidCookieManager.getInstance().setCookie(uriString, value)
                    }
                }
                // Sync runs once for each matching header, after all of that header's values are
                // stored. It runs even when the header's value list is null.
                CookieSyncManager.getInstance().sync()
            }
        }
    }
}
