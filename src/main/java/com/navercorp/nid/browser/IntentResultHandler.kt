/*
 * Builds a data Intent from the URL's "S.key=value" fields through createResultIntent, returns it
 * as RESULT_OK and finishes; setResult comes before finish so the result reaches the caller.
 * Registered behind UrlFilter("intent").
 */
package com.navercorp.nid.browser

import android.app.Activity
import app.webview.listener.ResultCallback

/**
 * intent 형태 URL의 extra를 결과로 전달하고 종료
 */
class IntentResultHandler(private val activity: LoginWebViewActivity) : ResultCallback {

    override fun onResult(url: String): Boolean {
        val intent = LoginWebViewActivity.createResultIntent(activity, url)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        return true
    }

}
