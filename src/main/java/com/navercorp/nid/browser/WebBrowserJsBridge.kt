/*
 * Implements the JavaScript callbacks a page in the browser activity can call: phone number
 * lookup, join completion, the privacy authentication result, and passkey registration and
 * request. The phone number and passkey methods first post to the web view's thread and act only
 * if the current page URL passes a WebkitSupport allowlist check. The join and privacy callbacks
 * drive the activity directly. Join completion broadcasts a login start and hands a token to the
 * view model, and the privacy result sets an activity result and finishes.
 */
package com.navercorp.nid.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import android.webkit.JavascriptInterface
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.passkey.domain.js.PasskeyJs
import com.navercorp.nid.permission.NidPermissionManager
import com.navercorp.nid.utils.NidJSONObject
import com.navercorp.nid.webkit.WebkitSupport

/**
 * [NidWebBrowserActivity] 에서 WebView 에 주입하는 JS 인터페이스 구현체
 */
internal class WebBrowserJsBridge(private val activity: NidWebBrowserActivity) :
    OnNidApiJSListener {

    @JavascriptInterface
    @SuppressLint("MissingPermission")
    override fun getPhoneNumber(json: String?) {
        NidNelo.debug(
            "NidWebBrowserActivity", """
                    getPhoneNumber()
                    json : $json
                """.trimIndent()
        )
        
        val webView = activity.binding.webView
        // JavaScript interface calls arrive off the UI thread, so the web view's URL is read and
        // the reply is sent only inside this posted block.
        webView.post {
            // With no page URL, or a URL not allowlisted for phone numbers, nothing is sent back
            // and the page's callback never runs.
            val pageUrl = webView.url ?: return@post
            if (WebkitSupport.isPhoneNumberAllowedUrl(pageUrl).not()) return@post
            // The JSON must name the page function under callbackFunc; without it the request is
            // dropped silently.
            val callbackFunc = NidJSONObject(json).getStringOrNull("callbackFunc") ?: return@post
            
            // Stays empty when the permission is not granted, the line number is null, or the
            // lookup throws.
            var phoneNumber = ""
            try {
                if (NidPermissionManager.isGrantedPermission(
                        activity, NidPermissionManager.PERMISSION_PHONE_NUMBER
                    )
                ) {
                    val telephonyManager =
                        activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    phoneNumber = telephonyManager.line1Number ?: ""
                }
            } catch (_: Throwable) {
            }
            
            // Example: callbackFunc onPhone and number 123 give javascript:onPhone('123');
            val script = "javascript:$callbackFunc('$phoneNumber');"
            NidNelo.debug(
                "NidWebBrowserActivity", """
                        getPhoneNumber()
                        script : $script
                    """.trimIndent()
            )
            
            webView.evaluateJavascript(script, null)
        }
    }
    
    
    @JavascriptInterface
    override fun joinCompleted(json: String?) {
        // The payload is logged as (masked) unless it is null or empty.
        NidLog.d(
            "NidWebBrowserActivity", """
                    joinCompleted()
                    _json : ${if (json.isNullOrEmpty()) json else "(masked)"}
                """.trimIndent()
        )
        
        // A blank payload closes the browser without setting any result.
        if (json.isNullOrBlank()) {
            NidLog.d("NidWebBrowserActivity", "joinCompleted()\njson is null, finish activity.")
            activity.finish()
            return
        }
        
        // 간편로그인 등록이 가능한 상태인지 확인한다.
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(activity).not()) {
            NidLog.i(
                "NidWebBrowserActivity",
                "joinCompleted()\n현재 간편로그인 등록이 불가능한 상태면 로그인 처리 없이 뷰만 종료한다."
            )
            activity.finish()
            return
        }
        
        // Any failure while parsing or starting the login closes the activity.
        try {
            val jsonObject = NidJSONObject(json)
            val loginToken = jsonObject.getStringOrNull("loginToken")
            val url = jsonObject.getStringOrNull("url")
            val status = jsonObject.getStringOrNull("status")
            
            NidLog.d(
                "NidWebBrowserActivity", """
                        joinCompleted()
                        loginToken : ${if (loginToken == null) null else "(masked)"}
                        url : $url
                        status : $status
                    """.trimIndent()
            )
            
            // The login start broadcast goes out for every parsed payload, even when status is not
            // login or no token is present.
            activity.webBridge.sendLoginStartBroadcast(null)
            // Only status login with a loginToken starts a token login, and the activity is not
            // finished on this path.
            if (status == "login") {
                if (loginToken != null) {
                    activity.viewModel.loginWithToken(loginToken)
                }
            } else {
                NidLog.d("NidWebBrowserActivity", "status is not login | status : $status")
            }
        } catch (_: Throwable) {
            NidLog.d("NidWebBrowserActivity", "json parsing failed.")
            activity.finish()
        }
    }
    
    
    @JavascriptInterface
    override fun onPrivacyAuthCompleted(json: String?) {
        NidNelo.info(
            "NidWebBrowserActivity", """
                    onPrivacyAuthCompleted()
                    json : $json
                """.trimIndent()
        )
        
        // A null or empty payload is treated as a cancel.
        if (json.isNullOrEmpty()) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
            return
        }
        
        // A missing isSuccess key defaults to false, so a payload of {} ends with RESULT_CANCELED;
        // only isSuccess true gives RESULT_OK.
        val isSuccess = NidJSONObject(json).getBooleanOrDefault("isSuccess", false)
        if (isSuccess) {
            activity.setResult(Activity.RESULT_OK)
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
        }
        activity.finish()
    }
    
    
    @JavascriptInterface
    override fun registerPasskeyCredential(json: String?) {
        NidNelo.info(
            "NidWebBrowserActivity", """
                    registerPasskeyCredential()
                    json : $json
                """.trimIndent()
        )
        
        // The try covers reading the binding and posting; the posted block itself runs later on
        // the UI thread.
        try {
            val webView = activity.binding.webView
            webView.post {
                val pageUrl = webView.url ?: return@post
                // Registration goes ahead only on pages allowlisted for passkeys, and any script
                // PasskeyJs hands back is run in this same web view.
                if (WebkitSupport.isPasskeyAllowedUrl(pageUrl)) {
                    PasskeyJs.registerPasskeyCredential(
                        context = activity,
                        json = json,
                        callback = EvaluateScriptCallback(webView)
                    )
                }
            }
        } catch (_: Throwable) {}
    }
    
    @JavascriptInterface
    override fun requestPasskeyCredential(json: String?) {
        NidNelo.info(
            "NidWebBrowserActivity", """
                    requestPasskeyCredential()
                    json : $json
                """.trimIndent()
        )
        
        try {
            val webView = activity.binding.webView
            webView.post {
                val pageUrl = webView.url ?: return@post
                if (WebkitSupport.isPasskeyAllowedUrl(pageUrl)) {
                    // Unlike registration, the request passes no script callback, so nothing is
                    // pushed back to the page from here.
                    PasskeyJs.requestPasskeyCredential(
                        context = activity,
                        json = json
                    )
                }
            }
        } catch (_: Throwable) {}
    }
    
}
