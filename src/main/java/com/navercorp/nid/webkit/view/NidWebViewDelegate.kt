package com.navercorp.nid.webkit.view

import android.view.View
import android.webkit.ValueCallback
import com.navercorp.nid.webkit.UrlFilter
import com.navercorp.nid.webkit.LoadState2
import com.navercorp.nid.webkit.listeners.OnFilteredUrlListener
import app.webview.listener.LoadingStateListener
import com.navercorp.nid.webkit.listeners.UrlPredicate

/**
 * A delegate interface for custom web view implementations.
 */

interface NidWebViewDelegate {

    /**
     * Gets the delegate view.
     *
     * @return the delegate view.
     */
    fun getView(): View

    /**
     * Loads the given URL with additional HTTP headers.
     *
     * @param url the URL of the resource to load.
     * @param additionalHttpHeaders the additional headers to be used in the HTTP request for the given URL.
     */
    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>)

    /**
     * Gets the URL for the current page.
     *
     * @return the URL for the current page, or `null` if it's unavailable.
     */
    fun getUrl(): String?

    /**
     * Reloads the current page.
     */
    fun reload()

    /**
     * Gets whether this web view has a back history item.
     *
     * @return `true` iff this web view has a back history item.
     */
    fun canGoBack(): Boolean

    /**
     * Goes to the previous history item.
     */
    fun goBack()

    /**
     * Gets whether this web view has a forward history item.
     *
     * @return `true` if the page can go forward.
     **/
    fun canGoForward(): Boolean

    /**
     * Goes to the next history item.
     */
    fun goForward()

    /**
     * Clears the back/forward history item.
     */
    fun clearHistory()

    /**
     * Posts a Runnable to be executed on the UI thread.
     *
     * @param action the action to execute on the UI thread.
     * @return `true` if the Runnable was successfully placed in the queue, `false` on failure.
     */
    fun post(action: Runnable): Boolean

    /**
     * Gets whether this web view has a previous back history item.
     * Same functionality as [canGoBack], but it is different that this function performs
     * additional works. If [canGoBack] returns `true`, this function will also return `true`.
     *
     * @return `true` iff there's a previous back history of starting uri of the history.
     */
    fun goBackBy(): Boolean

    /**
     * Stops the current load.
     */
    fun stopLoading()

    /**
     * Invokes the action corresponding to the webkit of the OS on shutdown.
     */
    fun destroy()

    /**
     * Inject the state of the device or app using Javascript.
     *
     * @param script Javascript script to be used to pass the state of the device or app.
     * @param callback A callback to be invoked when script execution completes with the result of execution (if any).
     */
    fun evaluateJavascript(script: String, callback: ValueCallback<String>?)

    /**
     * Loads the URL.
     *
     * @param url URL of the page to be opened.
     */
    fun loadUrl(url: String)

    /**
     * Post data to the given url and load it.
     *
     * @param url A URL of the HTTP POST method to be requested.
     * @param postData Byte array type of data to be sent to the given URL.
     */
    fun postUrl(url: String, postData: ByteArray)

    /**
     * Sets the given subclass of the delegate as the loading state listener.
     *
     * @param listener An instance of the state listener to be added.
     */
    fun setLoadingStateListener(listener: LoadingStateListener)

    /**
     * Binds the JavascriptInterface.
     *
     * @param jsInterface the object of JavascriptInterface class to be bound to the WebView.
     */
    fun addJavascriptInterface(jsInterface: Any)

    /**
     * Mirrors WebView.onResume, and AndroidWebView satisfies it through the inherited WebView
     * method. Call it when the host screen resumes, pairing each earlier onPause.
     */
    fun onResume()

    /**
     * On WebView this pauses processing such as animations but not JavaScript timers. Those timers
     * are process-wide and are handled by pauseTimers and resumeTimers instead.
     */
    fun onPause()

    /**
     * Sets the wanted value of the given preference,
     *
     * @param settings WebSettings to be set in the NidWebView.
     */
    fun setWebSettings(settings: Map<String, Any>)

    /**
     * Adds filters so that web pages of a certain URI pattern
     * can only be loaded under certain conditions
     *
     * @param pattern the URI pattern to filter.
     * @param listener the [OnFilteredUrlListener] will listen if the given pattern is matched to the URI.
     */
    fun addPatternFilter(pattern: String, listener: OnFilteredUrlListener)

    /**
     * Adds filters so that web pages of a certain URI can only be loaded under certain conditions.
     *
     * @param filter the [UrlFilter] that filters the URI to contain certain text.
     * @param listener the [OnFilteredUrlListener] will listen if the given filter is matched to the URI.
     */
    fun addUrlFilter(filter: UrlFilter, listener: OnFilteredUrlListener)

    /**
     * Adds filters so that web pages of a certain URI can only be loaded under certain conditions.
     *
     * @param predicate the [UrlPredicate] that returns a `Boolean`.
     * @param listener the [OnFilteredUrlListener] will listen if the given predicate returns `true`.
     */
    fun addUrlFilter(predicate: UrlPredicate, listener: OnFilteredUrlListener)

    /**
     * Adds filters so that web pages of a certain URI can only
     * be loaded under certain conditions of the given state.
     *
     * @param state the [LoadState2] of which the URI pattern will be filtered.
     *      any `LoadState2` other than Page Started and Page Finished will be ignored.
     * @param filter the [UrlFilter] that filters the URI to contain certain text.
     * @param listener the [OnFilteredUrlListener] will listen if the given filter is matched to the URI.
     */
    fun addUrlFilter(state: LoadState2, filter: UrlFilter, listener: OnFilteredUrlListener)

    /**
     * Adds filters so that web pages of a certain URI can only be loaded under certain conditions.
     *
     * @param state the [LoadState2] of which the URI pattern will be filtered.
     *      any `LoadState2` other than Page Started and Page Finished will be ignored.
     * @param predicate the [UrlPredicate] that returns a `Boolean`.
     * @param listener the [OnFilteredUrlListener] will listen if the given predicate returns `true`.
     */
    fun addUrlFilter(state: LoadState2, predicate: UrlPredicate, listener: OnFilteredUrlListener)

    /**
     * Gets the cookie of the given URL in the web view of the application.
     *
     * @param url the URL to fetch.
     */
    fun getCookie(url: String): String

    /**
     * Removes the wanted parameter of cookie with the given URL.
     *
     * @param url URL to fetch to remove a value of cookie.
     * @param cookies Varargs of String type of keys of the value to remove.
     */
    fun removeCookie(url: String, vararg cookies: String)

    /**
     * Sets the given cookie with the given domain.
     *
     * @param domain Domain URL to be set.
     * @param value Value to be set as the value of the given domain.
     */
    fun setCookie(domain: String, value: String)
}
