package com.navercorp.nid.browser

import android.app.Activity
import app.webview.listener.ResultCallback

/**
 * An intent: URL hands its "S." extras back as the result with RESULT_OK and closes the browser.
 */
class ResultFinishCallback(private val activity: NidWebBrowserActivity) : ResultCallback {
    override fun onResult(url: String): Boolean {
        activity.setResult(Activity.RESULT_OK, NidWebBrowserActivity.buildIntentFromUrl(activity, url))
        activity.finish()
        return true
    }
}
