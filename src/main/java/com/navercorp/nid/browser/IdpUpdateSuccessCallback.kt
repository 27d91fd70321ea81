/*
 * On any result, passes the browser activity to NidActivityManager's IdP update-success finish
 * routine and always returns true.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import app.webview.listener.ResultCallback

class IdpUpdateSuccessCallback(private val activity: NidWebBrowserActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        NidActivityManager.finishActivityIDPUpdateSuccess(activity)
        return true
    }
}
