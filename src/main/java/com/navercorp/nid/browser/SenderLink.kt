/*
 * Finishes the browser with an OK result that carries an intent built from the URL.
 */
package com.navercorp.nid.browser

import android.app.Activity
import app.webview.listener.ResultCallback

/**
 * URL로 결과 Intent를 만들어 RESULT_OK로 설정한 뒤 Activity 종료
 */
class SenderLink internal constructor(
    private val activity: NidWebBrowserActivity
) : ResultCallback {
    override fun onResult(url: String): Boolean {
        val resultIntent = NidWebBrowserActivity.buildIntentFromUrl(activity, url)
        // The result must be set before finish() so the caller receives it.
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
        return true
    }
}
