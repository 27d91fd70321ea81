/*
 * Hosts a platform WebView in Compose and mirrors its progress, title, errors and back/forward
 * history into snapshot state that screens observe. WebViewComposable builds the view once and
 * gives both clients the shared WebViewState and NavigationState. It then registers the view with
 * the navigator and loads the first URL, after which WebView callbacks drive all updates. The
 * client fields must be set before the load starts. On release, the navigator drops the view only
 * if it still holds that same view.
 */
package com.navercorp.android.mail.ui.common

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** Where a page load stands: the WebView clients set it, the screens show a spinner until PageFinished. */
sealed class LoadingState {
    data object Initializing : LoadingState()

    data class PageStarted(val progress: Float) : LoadingState()

    data object PageFinished : LoadingState()
}

/** What the web view shows: the page to open first, and what its clients report back. */
class WebViewState(val initialUrl: String) {
    /**
     * Starts as Initializing. onPageStarted resets it to PageStarted(0f), progress callbacks raise
     * the fraction, and onPageFinished ends it.
     */
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
    var url: String? by mutableStateOf(null)
    var title: String? by mutableStateOf(null)
    var favicon: Bitmap? by mutableStateOf(null)
    /**
     * Cleared at every page start, so it holds only the errors of the current load.
     */
    val errors: SnapshotStateList<WebViewError> = mutableStateListOf()
}

/** Back / forward history of the web view, kept by its client and used by the screen's buttons. */
class NavigationState {
    var canGoBack: Boolean by mutableStateOf(false)
    var canGoForward: Boolean by mutableStateOf(false)
    /**
     * Set by the composable's factory and cleared on release. While it is null, goBack, goForward
     * and reload do nothing.
     */
    internal var webView: WebView? = null

    fun goBack() {
        webView?.goBack()
    }

    fun goForward() {
        webView?.goForward()
    }

    fun reload() {
        webView?.reload()
    }
}

/**
 * Keyed on url, so a different url yields a new WebViewState with every field at its start value.
 */
@Composable
fun rememberWebViewState(url: String): WebViewState = remember(url) { WebViewState(url) }

@Composable
fun rememberNavigationState(): NavigationState = remember { NavigationState() }

/** Mirrors the page's start, end, errors and history into [state] and [navigator]. */
open class WebViewClientImpl : WebViewClient() {
    open lateinit var state: WebViewState
    open lateinit var navigator: NavigationState

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Resets the per-page fields so that the previous page's title, icon and errors don't
        // linger into the new load.
        state.loadingState = LoadingState.PageStarted(0f)
        state.errors.clear()
        state.title = null
        state.favicon = null
        state.url = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.PageFinished
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Read back from the view after each history change, so the back and forward buttons
        // follow the view's own history.
        navigator.canGoBack = view.canGoBack()
        navigator.canGoForward = view.canGoForward()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null error is skipped; each non-null error is kept together with its request.
        error?.let { state.errors.add(WebViewError(request = request, error = it)) }
    }
}

/** The chrome client of the settings' web pages: load progress, page title, and file uploads through [FileChooser]. */
open class AccompanistWebChromeClient(
    private val fileChooser: FileChooser?,
    private val fileChooserLauncher: ActivityResultLauncher<Intent>?,
) : CommonState() {
    var state: WebViewState? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val current = state ?: return
        // Progress that arrives after onPageFinished would otherwise turn a finished page back
        // into loading. A progress of 73 becomes 0.73f.
        if (current.loadingState !is LoadingState.PageFinished) {
            current.loadingState = LoadingState.PageStarted(newProgress / 100f)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state?.title = title
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        // With no chooser it returns false and does not take the request. Returning true tells the
        // WebView that this client has taken the request and its callback.
        val chooser = fileChooser ?: return false
        chooser.launch(filePathCallback, fileChooserLauncher)
        return true
    }
}

/**
 * A WebView that opens [state]'s page once, with [clientImpl] and [chromeClient] reporting into
 * [state] and [navigationState]; [onCreateWebView] sets it up before the page loads.
 */
@Composable
fun WebViewComposable(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigationState: NavigationState = rememberNavigationState(),
    onCreateWebView: (WebView) -> Unit = {},
    clientImpl: WebViewClientImpl = remember { WebViewClientImpl() },
    chromeClient: WebChromeClient = remember { CommonState() },
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                onCreateWebView(this)
                // The lateinit fields have to be filled before loadUrl below, because the first
                // page callbacks read them.
                clientImpl.state = state
                clientImpl.navigator = navigationState
                (chromeClient as? AccompanistWebChromeClient)?.state = state
                webViewClient = clientImpl
                webChromeClient = chromeClient
                navigationState.webView = this
                // This runs only when the view is created. There is no update block, so
                // recomposition never reloads the page.
                loadUrl(state.initialUrl)
            }
        },
        onRelease = { webView ->
            if (navigationState.webView === webView) navigationState.webView = null
            webView.destroy()
        },
    )
}
