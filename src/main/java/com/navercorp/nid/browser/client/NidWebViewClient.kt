/*
 * Steers navigation in the in-app login browser by checking each page start, finish, error and
 * link click against the login and market plugins. Matching URLs end the activity, hand off to
 * another app or start second-step authentication instead of loading. State is shared through the
 * activity's fields: loading bar, url, isNeedsReload, mIsLoginActStarted, loginId and loginType.
 * In a login web view, login URLs with a positive flag are processed in onPageStarted, while
 * shouldOverrideUrlLoading handles the final, unsupported and auth-final URLs. Other web views
 * process login URLs in shouldOverrideUrlLoading.
 */
package com.navercorp.nid.browser.client

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.browser.plugin.NidLoginPlugin
import com.navercorp.nid.browser.plugin.NidMarketPlugin
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.callback.LogoutEventCallback
import login.entrypoint.NidLoginEntryPoint
import com.navercorp.nid.webkit.NidWebView
import java.util.StringTokenizer

/**
 * logoutEventCallback reaches the login plugin only for URLs flagged 3, and webAuthCallback only
 * receives the second-auth request made for auth-final URLs.
 */
internal class NidWebViewClient(
    val activity: NidWebBrowserActivity,
    val webView: NidWebView,
    val logoutEventCallback: LogoutEventCallback,
    val webAuthCallback: NaverLoginConnectionDefaultCallBack,
) : WebViewClient(), com.navercorp.nid.webkit.client.WebViewClient {

    /**
     * Both plugins are built once per client and bound to the same activity.
     */
    private val marketPlugin: NidMarketPlugin = NidMarketPlugin(activity = activity)

    private val loginPlugin: NidLoginPlugin = NidLoginPlugin(activity = activity)

    companion object {
        const val TAG = "NidWebViewClient"

        /**
         * Builds an Intent whose string extras come from the "S.key=value" tokens after "#Intent".
         */
        @Suppress("Detekt.UnsafeCast")
        private fun parseIntentUrl(url: String): Intent {
            val rawUri = url.substring(
                startIndex = url.indexOf("#Intent") + 7,
                endIndex = url.length
            )
            val intent = Intent()
            // StringTokenizer skips empty tokens, so the leading ';' yields nothing. Only tokens
            // starting with "S." and containing '=' become extras, so "end" and typed entries are
            // dropped.
            val storeTokens = StringTokenizer(rawUri, ";")
            var token: String
            while (storeTokens.hasMoreElements()) {
                token = storeTokens.nextToken()

                val eq = token.indexOf('=')
                if (token.startsWith("S.") && eq != -1) {
                    // The key runs from after "S." to the first '=', and the value is everything
                    // after it, so "S.a=b=c" gives key "a" and value "b=c".
                    val key = token.substring(
                        startIndex = 2,
                        endIndex = eq
                    )
                    val value = token.substring(
                        startIndex = eq + 1
                    )
                    NidLog.d(TAG, "key: $key, value : $value")

                    // A repeated key overwrites the earlier extra, so the last occurrence wins.
                    intent.putExtra(key, value)
                }
            }

            return intent
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        NidLog.d(TAG, "called onPageFinished()")
        NidLog.d(TAG, "onPageFinished() | url : $url")

        // A registering-success page only flags the activity for reload; this client does not
        // reload anything itself.
        if (loginPlugin.isRegisteringSuccess(url)) {
            activity.isNeedsReload = true
        }

        // Hidden on every finish, pairing with the show in onPageStarted.
        activity.setLoadingBarVisibility(View.GONE)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        NidLog.d(TAG, "called onPageStarted()")
        NidLog.d(TAG, "onPageStarted() | url : $url")

        // A final URL closes the browser before super or the loading bar runs, so the page never
        // shows as loading.
        if (loginPlugin.isFinalUrl(url)) {
            NidLog.d(TAG, "onPageStarted() | url is final")
            webView.stopLoading()
            activity.finish()
            return
        }

        if (activity.isLoginWebView) {
            val loginFlag = loginPlugin.isLoginUrl(url)
            if (loginFlag > 0) {
                // Flags 1 and 2 mark that a login activity is starting, while flag 3 instead
                // carries the logout callback.
                activity.mIsLoginActStarted = loginFlag == 1 || loginFlag == 2
                loginPlugin.processUrl(
                    isLoginWebView = activity.isLoginWebView,
                    url = url,
                    logoutEventCallback = if (loginFlag == 3) {
                        logoutEventCallback
                    } else null
                ).apply {
                    // When processUrl returns true, the early return skips the bar and
                    // activity.url, which keeps the previous page's URL.
                    if (this) {
                        webView.stopLoading()
                        return
                    }
                }
            }
        }

        // Reached only by pages that stay in the view. Note that resumeTimers acts on every
        // WebView in the process, not just this one.
        super.onPageStarted(view, url, favicon)
        activity.setLoadingBarVisibility(View.VISIBLE)
        activity.url = url
        webView.resumeTimers()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        NidLog.d(TAG, "called onReceivedError(view, errorCode, description, failingUrl)")
        NidLog.d(TAG, "onReceivedError() | errorCode : $errorCode")
        NidLog.d(TAG, "onReceivedError() | description : $description")
        NidLog.d(TAG, "onReceivedError() | failingUrl : $failingUrl")

        // The legacy path only hides the bar and defers to the default handling.
        activity.setLoadingBarVisibility(View.GONE)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * On API 23+ this also fires for subresources, so a failed image or frame hides the bar too.
     * Super forwards main-frame errors to the legacy overload.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        NidLog.d(TAG, "called onReceivedError(view, request, error)")
        NidLog.d(TAG, "onReceivedError() | errorCode : ${error?.errorCode}")
        NidLog.d(TAG, "onReceivedError() | errorDescription : $error")
        NidLog.d(TAG, "onReceivedError() | url : ${request?.url}")

        activity.setLoadingBarVisibility(View.GONE)
        super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        NidLog.d(TAG, "called shouldOverrideUrlLoading()")
        NidLog.d(TAG, "shouldOverrideUrlLoading() | url : $url")

        // Returning false leaves a null URL to the WebView's own handling.
        if (url == null) {
            return false
        }

        if (url.startsWith("intent://")) {
            NidLog.d(TAG, "open intent url")
            webView.stopLoading()
            val intent = parseIntentUrl(url)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            return true
        }

        // Once the market plugin claims a URL, its answer is final and no login check runs.
        if (marketPlugin.isMatchedUrl(url)) {
            return marketPlugin.processUrl(url)
        }

        // The SNS update and join outcomes below all stop the page. Failure only finishes the
        // activity; the other outcomes leave the closing to NidActivityManager.
        if (loginPlugin.isSnsUserUpdateSuccessUrl(url)) {
            webView.stopLoading()
            NidActivityManager.finishActivityIDPUpdateSuccess(activity)
            return true
        }

        if (loginPlugin.isSnsUserUpdateFailUrl(url)) {
            webView.stopLoading()
            activity.finish()
            return true
        }

        if (loginPlugin.isSnsJoinSuccessUrl(url)) {
            // 가입 성공 페이지
            webView.stopLoading()
            NidActivityManager.finishActivityIDPJoinSuccess(activity)
            return true
        }

        if (loginPlugin.isSnsJoinRequestUpdateUrl(url)) {
            webView.stopLoading()
            NidActivityManager.finishActivityIDPJoinAndNeedUpdate(activity)
            return true
        }

        // Captcha audio is handed to an outside player. The page is not stopped; only this
        // navigation is skipped.
        if (loginPlugin.isSoundCaptchaUrl(url)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "audio/*")
            activity.startActivity(intent)
            return true
        }

        if (loginPlugin.isSchemeLoginConfirmUrl(url)) {
            webView.stopLoading()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            return true
        }

        loginPlugin.apply {
            if (activity.isLoginWebView) {
                when {
                    // 로그인 과정 마무리 확인
                    this.isFinalUrl(url) -> {
                        NidLog.d(TAG, "shouldOverrideUrlLoading() FINISH url: $url")
                        webView.stopLoading()
                        activity.finish()
                        return true
                    }

                    // Checked after isFinalUrl. Flag 2 only shows the unsupported toast and
                    // swallows the navigation, so the page stays where it was.
                    isLoginUrl(url) == 2 -> {
                        NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)
                        // OTN 미지원 오류처리
                        return true
                    }

                    this.isAuthFinalForXML(url) -> {
                        NidLog.d(TAG, "id = ${activity.loginId}")
                        NidLog.d(TAG, "loginType = ${activity.loginType}")
                        // The id and type come from the activity, the URL doubles as the browser
                        // referrer, and the outcome is reported to webAuthCallback.
                        NaverLoginConnection.request2ndAuth(
                            currentActivity = activity,
                            finalUrl = url,
                            naverId = activity.loginId,
                            loginType = activity.loginType,
                            byPassAuth = false,
                            loginEntryPoint = NidLoginEntryPoint(
                                type = NidLoginEntryPoint.ReferrerType.BROWSER,
                                referrer = url
                            ),
                            callback = webAuthCallback
                        )
                        return true
                    }
                }
            } else {
                // Outside the login web view, login URLs are processed here rather than in
                // onPageStarted. A false from processUrl falls through to the extension check and
                // loading.
                val loginFlag = isLoginUrl(url)
                if (loginFlag > 0) {
                    activity.mIsLoginActStarted = loginFlag == 1 || loginFlag == 2

                    if (
                        processUrl(
                            isLoginWebView = activity.isLoginWebView,
                            url = url,
                            logoutEventCallback = if (loginFlag == 3) {
                                logoutEventCallback
                            } else null
                        )
                    ) {
                        return true
                    }
                }
            }

            // Extension URLs are tried last, for both kinds of web view.
            if (processExtensionUrl(url)) {
                return true
            }
        }

        // Any URL that no check claimed is loaded into this view explicitly, and true is returned
        // so the WebView does not also load it.
        view?.loadUrl(url)

        return true
    }
}
