package app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import app.webview.listener.LoadingStateListener
import app.webview.listener.ResultCallback
import app.webview.listener.WebRequest
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.WebkitCookieManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.webkit.a_2
import com.navercorp.nid.webkit.g
import com.navercorp.nid.webkit.h

/**
 * Custom [WebView] for this app.
 */
internal class AndroidWebView(context: Context) : WebView(context), WebViewFacade {
    private val cookieManager = WebkitCookieManager()

    private val filterListeners = a_2()
    private val startedListeners = a_2()
    private val finishedListeners = a_2()

    private var loadingState = h.Initial
    private var loadingStateListener: LoadingStateListener? = null

    init {
        NidLog.d(TAG, "called init block")

        // Page scripts need JavaScript and DOM storage, while file access stays off so pages
        // cannot read local files.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false

        // Appends to the default user agent instead of replacing it, so the WebView's own
        // identification stays and the app suffix follows a single space.
        settings.userAgentString += " " + ApplicationUtil.getUserAgent(context)
    }

    /**
     * Only an OnNidApiJSListener is exposed, under the name "nidapi"; any other object is silently
     * ignored.
     */
    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface2(jsInterface: Any) {
        if (jsInterface is OnNidApiJSListener) {
            addJavascriptInterface(jsInterface, "nidapi")
        }
    }

    override fun loadWithCallback(pattern: String, listener: ResultCallback) {
    }

    override fun loadRequest(filter: g, listener: ResultCallback) {
        filterListeners.a(filter, listener)
    }

    override fun loadWebRequest(predicate: WebRequest, listener: ResultCallback) {
        filterListeners.b(predicate, listener)
    }

    override fun destroy() {
        super.destroy()

        // The state changes only after super.destroy() has run, so the listener sees Destroyed
        // after teardown.
        loadingState = h.Destroyed
        url
        // The listener is notified with an empty url once the view is destroyed
        loadingStateListener?.onLoadingStateChanged("", loadingState, 0)
    }

    override fun postWebRequest(state: h, predicate: WebRequest, listener: ResultCallback) {
        // Only PageStarted and PageFinished take a listener; any other state drops the
        // registration without notice.
        when (state) {
            h.PageStarted -> startedListeners.b(predicate, listener)
            h.PageFinished -> finishedListeners.b(predicate, listener)
            else -> return
        }
    }

    override fun getCookie(url: String): String {
        return cookieManager.getCookie(url)
    }

    override fun getView(): View = this

    override fun isLoading(): Boolean {
        return if (canGoBack()) {
            goBack()
            true
        } else false
    }

    override fun sendRequest(state: h, filter: g, listener: ResultCallback) {
        // States other than PageStarted and PageFinished are ignored here as well.
        when (state) {
            h.PageStarted -> startedListeners.a(filter, listener)
            h.PageFinished -> finishedListeners.a(filter, listener)
            else -> return
        }
    }

    override fun callJavascriptFunction(url: String, vararg cookies: String) {
        cookies.forEach { cookie -> }
    }

    override fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl() | url : $url")
        super.loadUrl(url)
    }

    override fun setCookie(url: String, cookies: String) {
        cookieManager.setCookie(url, cookies)
    }

    override fun setLoadingStateListener(listener: LoadingStateListener) {
        this.loadingStateListener = listener
    }

    override fun setWebSettings(webSettings: Map<String, Any>) {
    }

    companion object {
        const val TAG = "AndroidWebView"
    }
}
