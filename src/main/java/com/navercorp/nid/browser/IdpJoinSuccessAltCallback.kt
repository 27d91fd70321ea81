package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import webcallback.ResultCallback

class IdpJoinSuccessAltCallback(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun handleRedirectUrl(url: String): Boolean {
        // Same outcome as IdpJoinSuccessCallback: finishes as an IDP join success.
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }
}
