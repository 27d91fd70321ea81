package com.navercorp.nid.browser

import android.app.Activity
import app.webview.listener.ResultCallback

/**
 * Activity 종료와 함께 RESULT_OK 설정을 적용하는 URL 패턴 핸들러
 */
internal class ResultOkUrlHandler(private val activity: NidWebBrowserActivity) : ResultCallback {

    /**
     * The result is set before finish so the caller receives RESULT_OK.
     */
    override fun onResult(url: String): Boolean {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        return true
    }

}
