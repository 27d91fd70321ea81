package app.webview.listener

/**
 * Handles a URL that a web view filter matched; true when it took the URL over (the web view then
 * does not load it).
 */
fun interface ResultCallback {
    fun onResult(url: String): Boolean
}
