/*
 * Runs a JavaScript string in the given web view, posting it so it executes on the view's UI
 * thread, and discards the script's result.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.webkit.NidWebView

/**
 * 인자로 받은 Script 를 WebView 에 적용하는 Callback
 */
internal class EvaluateScriptCallback(private val webView: NidWebView) :
    (String) -> Unit {

    private fun evaluateScript(script: String) {
        webView.post {
            webView.evaluateJavascript(script, null)
        }
    }

    override fun invoke(p1: String) {
        this.evaluateScript(p1)
    }

}
