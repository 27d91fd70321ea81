/*
 * Shows a web page in an embedded web view and handles web-based login and logout for it. Callers
 * build the launch Intent with createIntent or createModalIntent. onCreate sets up the web view,
 * then reads those extras back through initDefaultData and loads the checked URL. The web view is
 * set up in one of two ways, chosen by isAndroidWebView: clients and listeners in one branch, URL
 * filters and handlers in the other. Login results go through loginCallback, which sets the
 * activity result and then loads a follow-up URL, hands off to a global handler or finishes.
 * File-chooser replies and other activity results come back through onActivityResult.
 */
package com.navercorp.nid.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.login.binding.WebBrowserBinding
import bridge.WebInterface
import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.webkit.LoadState2
import com.navercorp.nid.webkit.UrlFilter
import com.navercorp.nid.webkit.WebkitSupport
import java.util.StringTokenizer
import app.webbrowser.WebBrowserViewModel
import com.navercorp.nid.browser.client.NidWebChromeClient
import com.navercorp.nid.browser.client.NidWebViewClient

class NidWebBrowserActivity : NidActivityBase() {
    /**
     * Set in onCreate before any other use, so every method that touches binding must run after
     * onCreate.
     */
    internal lateinit var binding: WebBrowserBinding
    internal val viewModel by viewModels<WebBrowserViewModel>()

    internal var url: String? = null
    private var customUserAgent: String? = null
    /**
     * Read from the IS_FOR_LOGIN extra; when true, downloads are ignored and the login id and type
     * extras are read.
     */
    var isLoginWebView: Boolean = false
    /**
     * Consulted in onActivityResult for request codes other than 1100 and 1101: when set, the flag
     * is cleared, and the reload is skipped unless the user is logged in.
     */
    var isNeedsReload: Boolean = false
    var isPending = false
    var mIsLoginActStarted = false
    /**
     * Pending single-file chooser callback, answered and cleared in onActivityResult for request
     * code 1100.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending multi-file chooser callback, answered and cleared in onActivityResult for request
     * code 1101.
     */
    var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    var loginType = LoginType.NONE
    var loginId: String? = null

    /**
     * Created lazily, on first access, for this activity.
     */
    internal val webBridge by lazy { LoginBroadcaster(this@NidWebBrowserActivity) }

    internal val webInterface: WebInterface = WebInterface(this)
    /**
     * Set from the isCalledModalView extra that createModalIntent adds; when true, a completed
     * login finishes the activity.
     */
    var isCalledModalView: Boolean = false

    /**
     * Receives web-login events for the web view client built in onCreate and turns them into
     * progress UI, an activity result and a next step.
     */
    internal val loginCallback = object : NaverLoginConnectionDefaultCallBack(this) {
        override fun onRequestStart(type: LoginType?, tryId: String?) {
            super.onRequestStart(type, tryId)
            NidLog.d(TAG, """
                webAuthCallback - onRequestStart()
                loginType : $type
                tryId : $tryId
            """.trimIndent())

            // Shown here and hidden at the start of onResult, so each started request is paired
            // with a result.
            showProgress(R.string.progress_login, null)
        }

        override fun onResult(
            type: LoginType?,
            tryId: String?,
            loginResult: LoginResult
        ) {
            super.onResult(type, tryId, loginResult)
            NidLog.d(TAG, """
                webAuthCallback - onResult()
                loginType : $type
                tryId : $tryId
                loginResult : $loginResult
            """.trimIndent())

            hideProgress()
            val webView = binding.webView
            // Optional follow-up page from the login result; both the success and failure branches
            // prefer loading it over finishing.
            val url = loginResult.mLoginResultInfo.mInAppViewUrl

            if (loginResult.isLoginSuccess) {
                // If building the result fails, the onFailure branch still reports RESULT_OK, just
                // without the extras.
                runCatching {
                    // Screens reached from an ID-selection flow also get the chosen account id
                    // back under selected_id.
                    if (NLoginGlobalUIManager.isCalledFromSelectingIdActivities(this@NidWebBrowserActivity)) {
                        NidLog.i(TAG, "onResult() | isCalledFromSelectingIdActivities")
                        val intent = Intent()
                        intent.putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId)
                        intent.putExtra("IS_LOGIN_SUCCESS", true)
                        setResult(Activity.RESULT_OK, intent)
                        NidLog.i(TAG, "onResult() | setResult(RESULT_OK, intent)")
                    } else {
                        NidLog.i(TAG, "onResult() | setResult(RESULT_OK)")
                        val intent = Intent()
                        intent.putExtra("IS_LOGIN_SUCCESS", true)
                        setResult(Activity.RESULT_OK, intent)
                    }
                }.onFailure {
                    NidLog.i(TAG, "onResult() | setResult(RESULT_OK) in onFailure")
                    setResult(Activity.RESULT_OK)
                }

                // Order of outcomes on success: a follow-up URL is loaded and the activity stays
                // open; otherwise an enabled global handler takes over; otherwise the activity
                // finishes.
                if (!url.isNullOrEmpty()) {
                    NidLog.i(TAG, "onResult() | url is not empty")

                    openUrl(this@NidWebBrowserActivity, url)
                } else {
                    val globalHandler = LoginGlobalStatus.legacyCallbackHandler

                    if (globalHandler != null && globalHandler.isEnabled) {
                        NidLog.i(TAG, "onResult() | mGlobalLoginUIHandlerOnLoginSuccess")
                        LoginGlobalStatus.legacyCallbackHandler.onLoginSuccess(this@NidWebBrowserActivity)
                    } else {
                        NidLog.i(TAG, "onResult() | finish")
                        finish()
                    }
                }
            } else {
                runCatching {
                    // When the server reply could not be parsed as XML but holds HTML, that HTML
                    // is shown in place, using the current page URL as base.
                    if (LoginResult.LoginResultType.XML_PARSING_FAIL == loginResult.mLoginResultInfo.mResultCode) {
                        val content = loginResult.mContent
                        if (content.contains("html")) {
                            NidLog.i(TAG, "onResult() | content contains html")
                            val mimeType = "text/html"
                            webView.loadDataWithBaseUrl(webView.url, loginResult.mContent, mimeType, null, null)

                            // runCatching is inline, so this return leaves onResult itself and
                            // skips the URL and message handling below.
                            return
                        }
                    }
                }.getOrElse {
                    NidLog.i(TAG, "xml parsing fail : ${it.message}")
                }

                val msg = loginResult.mLoginResultInfo.mResultText
                NidLog.i(TAG, "onResult() | msg : $msg")
                // Failure with neither a follow-up URL nor a message text sets no result and
                // leaves the activity open.
                if (!url.isNullOrEmpty()) {
                    NidLog.i(TAG, "onResult() | url is not empty")

                    openUrl(this@NidWebBrowserActivity, url)
                } else if (!msg.isNullOrEmpty()) {
                    NidLog.i(TAG, "onResult() | msg is not empty")
                    val resultIntent = Intent()
                    resultIntent.putExtra(" RESULT_CODE", loginResult.mLoginResultInfo.mResultCode)
                    resultIntent.putExtra(" RESULT_TITLE", loginResult.mLoginResultInfo.mResultTitle)
                    resultIntent.putExtra(" RESULT_TEXT", loginResult.mLoginResultInfo.mResultText)
                    // Failure with a message returns the code, title and text under these keys
                    // with the auth-fail result code, then closes.
                    setResult(NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL, resultIntent)
                    finish()
                }
            }
        }
    }

    internal val logoutCallback = object : LogoutEventCallback {
        override fun onLogoutStart() {
            showProgress(R.string.progress_logout, null)
        }

        // The result flag is not checked: the page reloads after every logout so it reflects the
        // new session state.
        override fun onLogoutResult(result: Boolean) {
            hideProgress()

            val webView = this@NidWebBrowserActivity.binding.webView
            webView.reload()
        }
    }
    /**
     * Handles download links by asking the system to open them with an ACTION_VIEW intent that
     * carries the URL and MIME type.
     */
    private val downloadListener = DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), mimetype)

        NidLog.d(TAG, "CAPTCHA maybe!!! url : $url, mimetype : $mimetype")

        // In the login web view, downloads are dropped with nothing shown.
        if (!isLoginWebView) {
            runCatching {
                startActivity(intent)
            }.onFailure {
                it.printStackTrace()

                runCatching {
                    // Retry with the URL only: setData clears the type, so an app that could not
                    // match the MIME type may still match the URL.
                    intent.setData(Uri.parse(url))
                    startActivity(intent)
                }.onFailure { it.printStackTrace() }
            }
        }
    }

    private fun initObserver() {
        // Bound to this activity's lifecycle, so updates stop once the activity is destroyed; a
        // false value does nothing.
        val loginCompletedObserver = { isLoginSuccess: Boolean ->
            if (isLoginSuccess) {
                NidLog.d(TAG, "called WebBrowserViewModel.isLoginCompleted() to true")

                if (isCalledModalView) {
                    NidLog.d(TAG, "need finish modal activity")

                    finish()
                }
            }
        }
        viewModel.isLoginCompleted().observe(this, loginCompletedObserver)
    }

    private fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl(url) : $url")
        val webView = binding.webView

        // The other web view kind is loaded on the UI thread through runOnUiThread, so callers may
        // come from any thread.
        if (webView.isAndroidWebView()) {
            NidLog.d(TAG, "loadUrl(url) in AndroidWebView")
            webView.loadUrl(url)
        } else {
            runOnUiThread {
                NidLog.d(TAG, "loadUrl(url) in XwhaleWebView")
                webView.loadUrl(url)
            }
        }
    }

    private fun setResizeListener() {
        NidLog.d(TAG, "called setResizeListener()")

        val container = binding.container
        val navigationView: NidWebBrowserNavigationView = binding.navigation

        // Runs on every layout pass and is never removed, so navigation visibility tracks each
        // change in the visible window size.
        container.viewTreeObserver.addOnGlobalLayoutListener { updateNavigationVisibility(container, navigationView) }
    }

    private fun initDefaultData() {
        NidLog.d(TAG, "initDefaultData()")
        // validateUrl never returns null, so url is always set once this runs.
        url = getIntent().getStringExtra("LINK_URL_STRING").validateUrl()
        customUserAgent = getIntent().getStringExtra("USER_AGENT")
        isLoginWebView = getIntent().getBooleanExtra("IS_FOR_LOGIN", false)
        isCalledModalView = getIntent().getBooleanExtra("isCalledModalView", false)

        NidLog.d(TAG, """
            initDefaultData()
            url : $url
            mCustomUserAgent : $customUserAgent
            isLoginWebView : $isLoginWebView
            isCalledModalView : $isCalledModalView
        """.trimIndent())

        if (isLoginWebView) {
            // A missing or unknown LOGIN_TYPE value that makes fromString throw falls back to
            // LoginType.NONE.
            loginType = try { LoginType.fromString(getIntent().getStringExtra("LOGIN_TYPE")) } catch (e: Exception) { LoginType.NONE }
            loginId = getIntent().getStringExtra("LOGIN_ID")
            NidLog.d(TAG, "id : $loginId")
            NidLog.d(TAG, "loginType : $loginType")

            NidLog.d(TAG, """
                initDefaultData()
                isLoginWebView : $isLoginWebView
                tryingLoginType : $loginType
                tryingNaverId : $loginId
            """.trimIndent())
        }
    }

    /**
     * Only stores the URL; nothing is loaded until loadUrl or openUrl is called.
     */
    fun setUrl(url: String?) {
        NidLog.d(TAG, "called setUrl(url) : $url")
        this.url = url
    }

    fun setLoadingProgress(progress: Int) {
        binding.loadingBar.progress = progress
    }

    fun setLoadingBarVisibility(visibility: Int) {
        binding.loadingBar.visibility = visibility
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 1100 is the single-file chooser reply: the picked URI is passed on only for RESULT_OK
        // with data, otherwise null, so the page's callback is always answered once.
        if (1100 == requestCode) {
            if (null == uploadMessage) return

            var result: Uri? = null
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }

            uploadMessage?.onReceiveValue(result)
            uploadMessage = null
        } else if (1101 == requestCode) {
            if (null == uploadMessageArray) return

            // parseResult turns the reply into a URI array, or null when cancelled, which ends the
            // pending file request.
            uploadMessageArray?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            uploadMessageArray = null
        } else {
            super.onActivityResult(requestCode, resultCode, intent)

            NidLog.d(TAG, "no reload? $isNeedsReload, isLoggedIn? : ${NidLoginManager.isLoggedIn()}")

            // Example: isNeedsReload true and logged out clears the flag and returns with no
            // reload; logged in clears the flag and reloads.
            if (this.isNeedsReload) {
                if (NidLoginManager.isLoggedIn()) {
                    this.isNeedsReload = false
                } else {
                    this.isNeedsReload = false

                    return
                }
            }

            val webView = binding.webView
            webView.reload()
        }
    }

    override fun onBackPressed() {
        val webView = binding.webView

        // Back steps through web history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NidLog.d(TAG, "onCreate()")

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this@NidWebBrowserActivity.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = WebBrowserBinding.inflate(this@NidWebBrowserActivity.layoutInflater)
        setContentView(binding.root)

        binding.loadingBar.visibility = View.GONE

        NidLog.d(TAG, "called setWebView()")
        val webView = binding.webView

        if (webView.isAndroidWebView()) {
            NidLog.d(TAG, "called setAndroidWebView()")
            // The user agent is read here because initDefaultData only runs at the end of
            // onCreate, after web view setup.
            customUserAgent = getIntent().getStringExtra("USER_AGENT")
            if (!TextUtils.isEmpty(customUserAgent)) {
                webView.settings?.userAgentString = customUserAgent
            }

            // Cached pages are used when present, even if expired, and the network only otherwise.
            webView.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            webView.setWebViewClient(NidWebViewClient(activity = this@NidWebBrowserActivity, webView = webView,
                logoutEventCallback = logoutCallback, webAuthCallback = loginCallback))
            webView.setWebChromeClient(NidWebChromeClient(this@NidWebBrowserActivity))
            webView.setDownloadListener(downloadListener)
            webView.registerJavascriptInterface(WebBrowserJsBridge(this@NidWebBrowserActivity))
        } else {
            //region Set UrlFilter
            NidLog.d(TAG, "called setXwhaleWebView()")
            NidLog.d(TAG, "called setUrlFilter()")
            // URL filters and handlers are registered in pairs: the first argument picks the URLs
            // or load state to react to, and the second is the action to run.
            webView.addUrlFilter(UrlFilter("intent"), ResultFinishCallback(this))
            webView.addUrlHandler(UrlDispatchAlt(activity = this@NidWebBrowserActivity), BrowserUrlFinishCallback(activity = this@NidWebBrowserActivity))
            webView.addUrlHandler(BrowserUrlCheckCallback(activity = this@NidWebBrowserActivity), IdpUpdateSuccessCallback(this@NidWebBrowserActivity))
            webView.addUrlHandler(BrowserUrlHandleCallback(activity = this@NidWebBrowserActivity), IdpJoinSuccessCallback(activity = this@NidWebBrowserActivity))
            webView.addUrlHandler(BrowserUrlInterceptCallback(activity = this@NidWebBrowserActivity), IdpJoinSuccessAltCallback(activity = this@NidWebBrowserActivity))
            webView.addUrlHandler(ActivityPluginUrlHandler(this@NidWebBrowserActivity), PluginUrlOpenHandler(this@NidWebBrowserActivity))
            webView.addUrlHandler(PluginUrlCheckHandler(this@NidWebBrowserActivity), ResultOkUrlHandler(this@NidWebBrowserActivity))
            webView.addUrlHandler(PluginUrlCountHandler(this@NidWebBrowserActivity), PluginUrlRouteHandler(this@NidWebBrowserActivity))
            webView.addUrlHandler(PluginUrlPatternHandler(this@NidWebBrowserActivity), Auth2ndUrlHandler(this@NidWebBrowserActivity))
            // These handlers are tied to load states: PageFinished pairs run when a page finishes
            // loading and PageStarted pairs when loading begins.
            webView.addLoadStateHandler(LoadState2.PageFinished, PluginUrlMatchHandler(this@NidWebBrowserActivity), ClearHistoryUrlHandler(webView))
            webView.addLoadStateHandler(LoadState2.PageFinished, ExtensionUrlRequest(activity = this@NidWebBrowserActivity), NoOpUrlHandler2())
            webView.addLoadStateHandler(LoadState2.PageStarted, FinalUrlRequest(activity = this@NidWebBrowserActivity), FinishOnUrlHandler(activity = this@NidWebBrowserActivity))
            webView.addLoadStateHandler(LoadState2.PageStarted, LoginUrlRequest(activity = this@NidWebBrowserActivity), LogoutUrlHandler(activity = this@NidWebBrowserActivity))
            //endregion

            NidLog.d(TAG, "called setWebStateListener()")
        }

        NidLog.d(TAG, "called setNavigator()")

        val navigationView: NidWebBrowserNavigationView = binding.navigation
        // Setup continues here in both web view branches.
        navigationView.setCallback(NavigationHandler(webView = webView, activity = this@NidWebBrowserActivity))

        // Watches layout changes so the navigation bar hides when the visible frame shrinks.
        setResizeListener()

        binding.webView.setLoadingStateListener(WebViewEventListener(this@NidWebBrowserActivity))

        initObserver()

        webView.settings?.let { settings ->
            runCatching {
                NidSystemInfo.isDarkMode(this)
            }.getOrDefault(false).also { isDarkTheme ->
                if (isDarkTheme) {
                    // Each dark setting is applied only if the installed WebView supports it; the
                    // strategy lets a page's own dark theme take priority over forced darkening.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                    }
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                        WebSettingsCompat.setForceDarkStrategy(
                            settings,
                            WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING
                        )
                    }
                }
            }
        }

        // Runs after all listeners are set, so the first load is seen by the clients and handlers
        // registered above.
        initDefaultData()
        url?.let {
            NidLog.d(TAG, "loadUrl : $it")
            loadUrl(it)
        }
    }

    override fun onDestroy() {
        val webView = binding.webView

        // Loading is stopped and the view detached from its container before destroy, so the view
        // is out of the hierarchy when it is destroyed.
        webView.stopLoading()

        binding.let { it.container.removeView(webView) }
        webView.removeAllViews()
        // true also deletes the disk cache, not just the in-memory cache.
        webView.clearCache(true)
        webView.destroy()

        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        val webView = binding.webView
        webView.removeAllViews()
        webView.clearCache(true)
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()

        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        val webView = binding.webView
        // resumeTimers acts on all web views in the process, not only this one.
        webView.resumeTimers()
        webView.onResume()
    }

    companion object {
        const val TAG = "NidWebBrowserActivity"

        /**
         * Returns the fallback address for a null URL, a URL WebkitSupport rejects, or a
         * javascript: URL; any other URL comes back unchanged.
         */
        private fun String?.validateUrl(): String {
            NidLog.d(TAG, "validateUrl(url) | url : $this")

            return this?.let { url ->
                if (!WebkitSupport.isAllowedUrl(url)) {
                    "https://nid.naver.com"
                } else if (URLUtil.isJavaScriptUrl(url)) {
                    "https://nid.naver.com"
                } else {
                    if (URLUtil.isHttpsUrl(url)) {
                        // do nothing
                    } else {
                        // do nothing
                    }

                    url
                }
            } ?: "https://nid.naver.com"
        }

        /**
         * Reads string extras from an intent-style URL. Example: "a#Intent;S.k=v;end" yields the
         * tokens "S.k=v" and "end"; only "S.k=v" matches, so extra k is set to v. Tokens without
         * "S." or without "=" are skipped.
         */
        private fun parseIntentUrl(url: String): Intent {
            // 7 is the length of "#Intent", so parsing starts right after it.
            val paraStartIndexInIntentUrl = url.indexOf("#Intent") + 7
            val intentAtt = url.substring(paraStartIndexInIntentUrl, url.length)
            val intent = Intent()
            val st = StringTokenizer(intentAtt, ";")

            // string extras are written as "S.key=value"
            while (st.hasMoreElements()) {
                val detail = st.nextToken()

                val index = detail.indexOf('=')
                if (detail.startsWith("S.") && index != -1) {
                    val key = detail.substring(2, index)
                    val value = detail.substring(index + 1)
                    NidLog.d(TAG, "key: $key, value : $value")

                    intent.putExtra(key, value)
                }
            }

            return intent
        }

        /**
         * Hides the navigation bar when the visible window height falls short of the root height
         * by more than a threshold. Example: a root of 2000 px gives a threshold of 2000/7 = 285;
         * a visible height of 1200 leaves a gap of 800, which is above 285, so the bar is hidden.
         * Roots of 1000 px or less use a fixed threshold of 100.
         */
        private fun updateNavigationVisibility(container: LinearLayout, navigationView: NidWebBrowserNavigationView) {
            val threshold = if (container.rootView.height > 1000) container.rootView.height / 7 else 100
            val rect = Rect()
            container.getWindowVisibleDisplayFrame(rect)

            if (container.rootView.height - (rect.bottom - rect.top) > threshold) {
                navigationView.visibility = View.GONE
            } else {
                navigationView.visibility = View.VISIBLE
            }
        }

        /**
         * Lets other classes load a page through the activity's thread-aware loadUrl.
         */
        fun openUrl(activity: NidWebBrowserActivity, url: String) {
            activity.loadUrl(url)
        }

        fun buildIntentFromUrl(activity: NidWebBrowserActivity, url: String): Intent {
            return parseIntentUrl(url)
        }

        /**
         * Companion accessors expose the activity's internal members to other classes.
         */
        fun getBinding(activity: NidWebBrowserActivity): WebBrowserBinding = activity.binding

        fun getWebBridge(activity: NidWebBrowserActivity): LoginBroadcaster = activity.webBridge

        fun getViewModel(activity: NidWebBrowserActivity): WebBrowserViewModel = activity.viewModel

        fun getLogoutCallback(activity: NidWebBrowserActivity): LogoutEventCallback = activity.logoutCallback

        fun getLoginCallback(activity: NidWebBrowserActivity): NaverLoginConnectionDefaultCallBack = activity.loginCallback

        /**
         * Builds the launch Intent that onCreate and initDefaultData read back. When appendParams
         * is set, ckey, rurl and url are added only if missing, and locale is always added.
         * Example: "page?x=1" becomes "page?x=1&ckey=…&rurl=…&url=…&locale=<locale>".
         */
        fun createIntent(
            context: Context,
            linkUrl: String,
            appendParams: Boolean,
            isForLogin: Boolean = false,
            loginId: String? = null,
            loginType: LoginType? = null,
            userAgent: String? = null
        ): Intent {
            val url = linkUrl.let {
                if (appendParams) {
                    val sb = StringBuilder(it)
                    // The first added parameter uses "?" only when the URL has no query yet; after
                    // any append, the delimiter becomes "&".
                    var delimiter = if (sb.contains("?")) "&" else "?"
                    var localeDelimiter = "&"

                    if (!sb.contains("&ckey=") && !sb.contains("?ckey=")) {
                        sb.append(delimiter + "ckey=" + LoginDefine.LINK_URL_CKEY)
                        delimiter = "&"
                    }

                    if (!sb.contains("&rurl=") && !sb.contains("?rurl=")) {
                        sb.append(delimiter + "rurl=http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish")
                        delimiter = "&"
                    }

                    if (!sb.contains("&url=") && !sb.contains("?url=")) {
                        sb.append(delimiter + "url=http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish")
                    } else {
                        // When url is already present, the locale uses the current delimiter,
                        // which is "?" if nothing has been appended to a URL without a query.
                        localeDelimiter = delimiter
                    }

                    val locale = DeviceUtil.getLocale(context)

                    sb.toString() + localeDelimiter + "locale=" + locale
                } else it
            }

            val intent = Intent(context, NidWebBrowserActivity::class.java)
            intent.putExtra("LINK_URL_STRING", url)
            if (!userAgent.isNullOrEmpty()) {
                intent.putExtra("USER_AGENT", userAgent)
            }

            // Login extras are added only for login flows; otherwise initDefaultData keeps
            // LoginType.NONE and a null id.
            if (isForLogin) {
                intent.putExtra("IS_FOR_LOGIN", isForLogin)
                intent.putExtra("LOGIN_ID", loginId)
                intent.putExtra("LOGIN_TYPE", loginType?.getValue())
            }

            return intent
        }

        /**
         * Same as createIntent, but the added flag makes the activity finish as soon as the view
         * model reports a successful login.
         */
        fun createModalIntent(
            context: Context,
            linkUrl: String,
            appendParams: Boolean,
            isForLogin: Boolean = false,
            loginId: String? = null,
            loginType: LoginType? = null,
            userAgent: String? = null
        ): Intent {
            return createIntent(context, linkUrl, appendParams, isForLogin, loginId, loginType, userAgent).also {
                it.putExtra("isCalledModalView", true)
            }
        }

        fun getWebInterface(activity: NidWebBrowserActivity): WebInterface = activity.webInterface
    }
}
