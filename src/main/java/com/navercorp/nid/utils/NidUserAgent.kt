package com.navercorp.nid.utils

import com.navercorp.nid.NidAppContext

/**
 * The User-Agent the login server's calls carry (ApplicationUtil's, for the app's context).
 */
class NidUserAgent {
    companion object Factory {
        @JvmStatic
        fun create(): String = ApplicationUtil.getUserAgent(NidAppContext.ctx)
    }
}
