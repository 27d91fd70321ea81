package com.navercorp.nid.webkit

import android.net.Uri
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R

/**
 * The web pages the login screens treat apart from the others.
 */
object NidWebViewUtil {

    /** Whether the url opens the real-name sign-up page (signUpRealNameUrl, in any language). */
    @JvmStatic
    fun isRealNameUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val realName = Uri.parse(NidAppContext.getString(R.string.signUpRealNameUrl))
        val target = Uri.parse(url)
        return target.host == realName.host && target.path == realName.path
    }
}
