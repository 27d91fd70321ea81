package app.webview.listener

import com.navercorp.nid.webkit.listeners.UrlPredicate

/**
 * A test the web view puts each URL it is about to load to: true when this URL is one the
 * registered callback handles.
 */
fun interface WebRequest : UrlPredicate {
    fun onRequest(url: String): Boolean

    override fun predicate(url: String): Boolean = onRequest(url)
}
