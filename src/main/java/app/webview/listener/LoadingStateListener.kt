package app.webview.listener

import com.navercorp.nid.webkit.LoadState2

/**
 * Hears a web view's loading state: the page's URL, its state and the progress (0 to 100).
 */
fun interface LoadingStateListener {
    fun onStateChanged(url: String, state: LoadState2, newProgress: Int)
}
