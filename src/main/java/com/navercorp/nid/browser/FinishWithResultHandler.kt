/*
 * Sets RESULT_OK with no data Intent before finishing, so the caller gets success without extras;
 * returns true and is paired with SchemeUrlHandler.
 */
package com.navercorp.nid.browser

import android.app.Activity
import app.webview.listener.ResultCallback

/**
 * 액티비티 result 값으로 종료
 */
class FinishWithResultHandler(private val activity: LoginWebViewActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        return true
    }

}
