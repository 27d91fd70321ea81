/*
 * On any result, passes the browser activity to NidActivityManager's IdP join-success finish
 * routine and always returns true.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import app.webview.listener.ResultCallback

class IdpJoinSuccessCallback(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }
}
