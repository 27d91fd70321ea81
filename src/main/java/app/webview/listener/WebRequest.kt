package app.webview.listener

/**
 * A test the web view puts each URL it is about to load to: true when this URL is one the
 * registered callback handles.
 */
fun interface WebRequest {
    fun onRequest(url: String): Boolean
}
