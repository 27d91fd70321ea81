package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import webcallback.ResultCallback

class IdpJoinSuccessCallback(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun handleRedirectUrl(url: String): Boolean {
        // Finishes the activity as an IDP join success for every redirect URL.
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }
}
