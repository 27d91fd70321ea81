/*
 * Hosts the login page in a NidWebView and routes its URLs to LoginPlugin through handler pairs
 * registered in onCreate. onCreate creates loginPlugin first, because the handlers read it from
 * the activity when they run, then binds the views, registers one URL filter, seven URL handler
 * pairs and four load-state pairs, and finally reads the start URL from the launch Intent.
 * loginFlag, resultCode and logoutCallback are shared with the handlers. The load helpers move
 * their web view calls onto the UI thread, and back presses walk web history before a two-press
 * exit.
 */
package com.navercorp.nid.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.webkit.NidWebView
import com.navercorp.nid.webkit.LoadState2
import com.navercorp.nid.webkit.UrlFilter
import plugin.LoginPlugin
import java.util.StringTokenizer

@SuppressLint("Registered")
open class LoginWebViewActivity : NidActivityBase() {

    companion object {

        const val TAG = "XwhaleWebViewBase"

        /**
         * Used by IntentResultHandler to turn an intent-style URL into the data Intent returned
         * with RESULT_OK.
         */
        fun createResultIntent(activity: LoginWebViewActivity, url: String): Intent {
            return parseIntent(url)
        }

        // "#Intent" 뒤의 "S.key=value" 항목들을 extra로 담은 Intent 생성
        private fun parseIntent(url: String): Intent {
            val query = url.substring(url.indexOf("#Intent", 0) + "#Intent".length, url.length)
            val intent = Intent()
            // StringTokenizer skips empty pieces such as ";;", so the tokens in that example are
            // "S.code=abc", "S.n=1" and "end".
            val stk = StringTokenizer(query, ";")
            while (stk.hasMoreElements()) {
                val s = stk.nextToken()
                val idx = s.indexOf('=')
                // Only "S." tokens with an '=' become string extras: "end" is dropped, the value
                // is everything after the first '=' ("S.a=b=c" gives key "a", value "b=c"), and a
                // repeated key keeps its last value.
                if (s.startsWith("S.").and(idx != -1)) {
                    val key = s.substring(2, idx)
                    val value = s.substring(idx + 1)
                    NidLog.d("NidWebViewClient", "key: $key, value : $value")
                    intent.putExtra(key, value)
                }
            }

            return intent
        }
    }

    /**
     * Assigned in onCreate before any handler is registered; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loginPlugin: LoginPlugin

    private lateinit var wholeView: LinearLayout

    lateinit var webView: NidWebView

    val rootView: ViewGroup? by lazy {
        ContentViewProvider(this)()
    }

    /**
     * Starts as the "LINK_URL_STRING" extra, or null when that extra is absent, and is replaced
     * through setCurrentUrl.
     */
    var url: String? = null

    /**
     * Written by LoginResultUrlHandler and LoginStateUrlHandler: true after a result URL reports
     * step 1 or 2, false after any other step.
     */
    var loginFlag = false

    /**
     * Used by the two-press back exit; stays 0, which is Activity.RESULT_CANCELED, until
     * setActivityResultCode is called.
     */
    private var resultCode: Int = 0

    fun addJsInterface(jsInterface: Any) {
        webView.registerJavascriptInterface(jsInterface)
    }

    /**
     * runOnUiThread runs the block at once on the main thread and posts it from any other thread;
     * the script's return value is discarded.
     */
    fun evaluateScript(script: String) {
        runOnUiThread {
            webView.evaluateJavascript(script, null)
        }
    }

    fun loadUrl(url: String?) {
        NidLog.d(TAG, "called loadUrl(url) : $url")
        // A null or empty URL is ignored without touching the web view.
        if (url.isNullOrEmpty()) {
            return
        }

        runOnUiThread {
            NidLog.d(TAG, "loadUrl(url) : $url")
            webView.loadUrl(url)
        }
    }

    fun loadUrlWithPostData(url: String?, postData: String?) {
        NidLog.d(TAG, "called loadUrl(url, postData)")
        NidLog.d(TAG, "loadUrl(url, postData) | url : $url")
        NidLog.d(TAG, "loadUrl(url, postData) | postData : $postData")

        if (url.isNullOrEmpty()) {
            return
        }

        runOnUiThread {
            // With post data the body is sent as UTF-8 bytes via postUrl; without it this falls
            // back to a plain loadUrl.
            if (postData != null) {
                webView.postUrl(url, postData.toByteArray())
            } else {
                webView.loadUrl(url)
            }
        }
    }

    fun loadUrlWithHeaders(url: String?, header: Map<String, String>?) {
        NidLog.d(TAG, "called loadUrl(url, header)")
        NidLog.d(TAG, "loadUrl(url, header) | url : $url")
        NidLog.d(TAG, "loadUrl(url, header) | header : $header")

        if (url.isNullOrEmpty()) {
            return
        }

        // Unlike loadUrlWithPostData, a missing header map loads nothing at all instead of falling
        // back to a plain load.
        if (header == null) {
            return
        }

        runOnUiThread {
            webView.loadUrl(url, header)
        }
    }

    /**
     * View.post queues the action on the web view's message queue, so it runs later on the UI
     * thread even when called from that thread.
     */
    fun postAction(action: () -> Unit) {
        webView.post {
            action()
        }
    }

    fun setActivityResultCode(code: Int) {
        this.resultCode = code
    }

    fun setCurrentUrl(currentUrl: String?) {
        this.url = currentUrl
    }

    private fun initDefaultData() {
        NidLog.d(TAG, "called initDefaultData()")
        url = intent.getStringExtra("LINK_URL_STRING")
        NidLog.d(TAG, "initDefaultData() | url : $url")
    }

    /**
     * Passed to handleLoginResult only for logout step 3; shows progress at start, then hides it
     * and reloads the page whatever the success value.
     */
    internal val logoutCallback = object : LogoutEventCallback {
        override fun onLogoutStart() {
            showProgress(R.string.logout_progress, null)
        }

        override fun onLogoutResult(success: Boolean) {
            hideProgress()
            webView.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_login_webview)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        NidLog.d(TAG, "called init()")
        loginPlugin = LoginPlugin(this)
        wholeView = findViewById<LinearLayout>(R.id.whole_view)!!
        webView = findViewById<NidWebView>(R.id.web_view)!!
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        NidLog.d(TAG, "called initUrlFilter()")
        // URLs matching UrlFilter("intent") go to IntentResultHandler, which ends the activity
        // with the extras parsed by createResultIntent.
        webView.addUrlFilter(
            UrlFilter("intent"),
            IntentResultHandler(this)
        )
        webView.addUrlHandler(
            PluginUrlHandler(this),
            ActivityFinishUrlHandler(this)
        )
        webView.addUrlHandler(
            LoginPluginUrlHandler(this),
            IdpUpdateSuccessUrlHandler(this)
        )
        webView.addUrlHandler(
            LoginPluginUrlCheckHandler(this),
            IdpJoinSuccessUrlHandler(this)
        )
        webView.addUrlHandler(
            LoginPluginHandleUrlHandler(this),
            IdpJoinFinishHandler(this)
        )
        webView.addUrlHandler(
            LoginUrlHandler(this),
            OnboardingComponentKt(this)
        )
        webView.addUrlHandler(
            SchemeUrlHandler(this),
            FinishWithResultHandler(this)
        )
        webView.addUrlHandler(
            CodeUrlHandler(this),
            LoginResultUrlHandler(this)
        )
        webView.addLoadStateHandler(
            LoadState2.PageFinished,
            NaverUrlHandler(this),
            ClearHistoryHandler(this)
        )
        webView.addLoadStateHandler(
            LoadState2.PageFinished,
            AppUrlHandler(this),
            NoOpUrlHandler()
        )
        webView.addLoadStateHandler(
            LoadState2.PageStarted,
            DownloadUrlHandler(this),
            FinishActivityHandler(this)
        )
        webView.addLoadStateHandler(
            LoadState2.PageStarted,
            SecondaryCodeUrlHandler(this),
            LoginStateUrlHandler(this)
        )
        NidLog.d(TAG, "called initWebStateListener()")
        webView.setLoadingStateListener(PageStartedListener(this))

        // Runs after every handler is in place; it only stores the start URL and does not load it.
        initDefaultData()

    }

    override fun onDestroy() {
        // Loading stops and the view is detached from wholeView before the cache is cleared and
        // the web view destroyed; super.onDestroy runs after this teardown.
        webView.apply {
            stopLoading()
            wholeView.removeView(view)
            removeAllViews()
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        // Progress is hidden here and again in onStop, so no indicator stays up once the activity
        // leaves the foreground.
        hideProgress()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onStop() {
        super.onStop()
        hideProgress()
    }

    private var lastBackPressTime = 0L

    // 뒤로 갈 페이지가 없으면 2초 안에 한 번 더 눌렀을 때 결과 코드와 함께 종료
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Web history comes first: while canGoBack is true, a press only navigates back and
            // never arms the exit timer.
            if (webView.canGoBack()) {
                webView.goBack()
                return
            }

            val curr = System.currentTimeMillis()
            val diff = curr - lastBackPressTime
            // lastBackPressTime starts at 0, so the first press arms the window: a press at 10000
            // ms stores 10000, one at 11500 (diff 1500) finishes with resultCode, and one at 13000
            // (diff 3000) re-arms it instead.
            if (diff > 2000) {
                lastBackPressTime = curr
            } else if (diff <= 2000) {
                setResult(resultCode)
                finish()
            }

        }
    }

}
