package app.webview.listener

import com.navercorp.nid.webkit.listeners.OnFilteredUrlListener

/**
 * Handles a URL that a web view filter matched; true when it took the URL over (the web view then
 * does not load it).
 */
fun interface ResultCallback : OnFilteredUrlListener {
    fun onResult(url: String): Boolean

    override fun onMatchedUrl(url: String): Boolean = onResult(url)
}
