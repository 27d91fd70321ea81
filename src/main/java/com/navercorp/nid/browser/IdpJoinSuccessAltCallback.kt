/*
 * Whenever a result arrives, hands the browser activity to NidActivityManager's IdP join-success
 * finish routine and reports the result as handled.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import app.webview.listener.ResultCallback

class IdpJoinSuccessAltCallback(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        NidActivityManager.finishActivityIDPJoinSuccess(activity)
        return true
    }
}
