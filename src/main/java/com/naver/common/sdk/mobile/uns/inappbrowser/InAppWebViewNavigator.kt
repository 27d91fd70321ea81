/*
 * Queues navigation commands from UI code and replays them on the main thread against a stack of
 * WebViews held as children of the root WebView's FrameLayout parent. Each public command method
 * only launches a coroutine that emits an event, so nothing happens until handleNavigationEvents
 * is collecting. windowStackCount counts the open windows, starting at 1 for the root, and decides
 * whether a command targets the root or the container's last child. canGoBack and canGoForward are
 * Compose state that callers set and that is refreshed here when a popup window is closed.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import android.content.Intent
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.children
import com.google.accompanist.web.WebViewNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Stable
class InAppWebViewNavigator(
    private val coroutineScope: CoroutineScope,
    val navigator: WebViewNavigator,
    val onWindowClose: () -> Unit
) {

    /**
     * Created with no replay and no buffer, so events emitted while no collector is active are
     * dropped rather than queued for a later handleNavigationEvents call.
     */
    private val navigationEvents = MutableSharedFlow<NavigationEvent>()

    /**
     * Written here only by updateNavigationState; otherwise the owner must keep it current,
     * because canCloseWindow and canNavigateBack read it.
     */
    var canGoBack: Boolean by mutableStateOf(false)

    var canGoForward: Boolean by mutableStateOf(false)

    /**
     * The root WebView counts as 1. addWindow raises the count and closeWindowView lowers it, so
     * it should match the root plus the popups added to the container.
     */
    private var windowStackCount by mutableIntStateOf(1)

    fun reload() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.Reload) }
    }

    /**
     * True only when no back history is reported and at least one popup is open. For example,
     * canGoBack false with a count of 2 gives true, so Back closes the popup.
     */
    fun canCloseWindow() = !canGoBack && windowStackCount > 1

    /**
     * With one window and no history this is false, so the caller can let Back leave the screen.
     */
    fun canNavigateBack() = canGoBack || canCloseWindow()

    fun closeWindow() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.CloseWindow) }
    }

    fun stopLoading() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.StopLoading) }
    }

    fun loadHtml(
        html: String,
        baseUrl: String? = null,
        mimeType: String? = null,
        encoding: String? = "utf-8",
        historyUrl: String? = null
    ) {
        coroutineScope.launch {
            navigationEvents.emit(
                NavigationEvent.LoadHtml(
                    html = html,
                    baseUrl = baseUrl,
                    mimeType = mimeType,
                    encoding = encoding,
                    historyUrl = historyUrl
                )
            )
        }
    }

    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()) {
        coroutineScope.launch {
            navigationEvents.emit(
                NavigationEvent.LoadUrl(
                    url = url,
                    additionalHttpHeaders = additionalHttpHeaders
                )
            )
        }
    }

    fun navigateBack() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.Back) }
    }

    fun navigateForward() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.Forward) }
    }

    fun navigateShare() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.Share) }
    }

    fun newWindow(webView: WebView) {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.NewWindow(webView)) }
    }

    /**
     * Collecting a SharedFlow never completes, hence the Nothing return type; the caller stops it
     * by cancelling the scope. Dispatchers.Main is used because Android WebView methods must be
     * called on the UI thread.
     */
    suspend fun handleNavigationEvents(webView: WebView): Nothing = withContext(Dispatchers.Main) {
        navigationEvents.collect { event ->
            when (event) {
                // With extra windows open, Back goes back in the container's last child if it has
                // history. Otherwise that window is closed.
                NavigationEvent.Back -> {
                    // 윈도우가 하나만 있을 때는 바로 뒤로가기 처리
                    if (windowStackCount == 1) {
                        // With no popup open, the root goes back without its own canGoBack check.
                        webView.goBack()
                    } else {
                        // 새 창이 열려있을 경우, 현재 창의 canGoBack 확인
                        val currentWebView =
                            (webView.parent as? FrameLayout)?.children?.lastOrNull() as? WebView

                        // The safe call yields null when the last child is not a WebView, which
                        // leads to the else branch, where the let also skips it, so nothing
                        // happens.
                        if (currentWebView?.canGoBack() == true) {
                            currentWebView.goBack()
                        } else {
                            // 현재 창에서 더 이상 뒤로 갈 수 없을 때만 창 닫기
                            currentWebView?.let { handleWindowClose(it, webView) }
                        }
                    }
                }

                // Forward, Reload, StopLoading and both load events act only on the top window,
                // which is the root when no popup is open.
                NavigationEvent.Forward -> findTopWebView(webView)?.goForward()
                NavigationEvent.Reload -> findTopWebView(webView)?.reload()
                NavigationEvent.StopLoading -> findTopWebView(webView)?.stopLoading()
                is NavigationEvent.LoadHtml -> findTopWebView(webView)?.loadDataWithBaseURL(
                    event.baseUrl,
                    event.html,
                    event.mimeType,
                    event.encoding,
                    event.historyUrl
                )

                is NavigationEvent.LoadUrl -> findTopWebView(webView)?.loadUrl(
                    event.url,
                    event.additionalHttpHeaders
                )

                is NavigationEvent.NewWindow -> addWindow(webView, event)
                // The root is passed as both arguments. With a count of 1 this calls
                // onWindowClose; otherwise only the container's last child is removed, never the
                // root itself.
                NavigationEvent.CloseWindow -> handleWindowClose(webView, webView)
                NavigationEvent.Share -> {
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        // The shared text is the top window's current URL, which can be null
                        // before anything has loaded.
                        putExtra(Intent.EXTRA_TEXT, findTopWebView(webView)?.url)
                        type = "text/plain"
                    }.let {
                        // A null title leaves the chooser's heading to the system.
                        Intent.createChooser(it, null)
                    }.let {
                        webView.context.startActivity(it)
                    }
                }

            }
        }
    }

    /**
     * The popup is appended as the last child, so findTopWebView and Back treat it as the top
     * window from now on.
     */
    private fun addWindow(webView: WebView, event: NavigationEvent.NewWindow) {
        (webView.parent as? FrameLayout)?.addView(event.webView)
        incrementWindowStack()
    }

    /**
     * currentWebView is used only to find the container; with more than one window, the top child
     * is removed no matter which WebView is passed.
     */
    private fun handleWindowClose(currentWebView: WebView, webView: WebView) {
        if (windowStackCount == 1) {
            onWindowClose()
        } else {
            closeWindowView(currentWebView, webView)
        }
    }


    /**
     * With one window this is always the root. Otherwise it is the container's last child, or
     * null if the parent is not a FrameLayout.
     */
    private fun findTopWebView(webView: WebView): WebView? {
        return if (windowStackCount == 1) webView
        else {
            val container = webView.parent as? FrameLayout
            container?.children?.lastOrNull() as? WebView
        }
    }

    private fun closeWindowView(currentWebView: WebView, webView: WebView) {
        val container = currentWebView.parent as? FrameLayout
        // This may be any View, not only a WebView, and it is removed all the same.
        val topWebView = (currentWebView.parent as? FrameLayout)?.children?.lastOrNull()

        if (topWebView != null) {
            container?.removeView(topWebView)
            updateNavigationState(currentWebView, webView)
            // The count drops only when a child was actually removed.
            decrementWindowStack()
        }
    }

    private fun updateNavigationState(currentWebView: WebView, webView: WebView) {
        val container = currentWebView.parent as? FrameLayout
        // Falls back to the root when there is no FrameLayout parent or the new last child is not
        // a WebView.
        val newTopWebView = container?.children?.lastOrNull() as? WebView ?: webView
        canGoBack = newTopWebView.canGoBack()
        canGoForward = newTopWebView.canGoForward()
    }

    private fun incrementWindowStack() {
        windowStackCount += 1
    }

    private fun decrementWindowStack() {
        windowStackCount -= 1
    }

    /**
     * Private, so events can only come from this class's own command methods.
     */
    private sealed interface NavigationEvent {
        data object Back : NavigationEvent
        data object Forward : NavigationEvent
        data object Reload : NavigationEvent
        data object StopLoading : NavigationEvent
        data class LoadHtml(
            val html: String,
            val baseUrl: String? = null,
            val mimeType: String? = null,
            val encoding: String? = "utf-8",
            val historyUrl: String? = null
        ) : NavigationEvent

        data class LoadUrl(
            val url: String,
            val additionalHttpHeaders: Map<String, String> = emptyMap()
        ) : NavigationEvent

        data class NewWindow(val webView: WebView) : NavigationEvent
        data object CloseWindow : NavigationEvent
        data object Share : NavigationEvent
    }

}
