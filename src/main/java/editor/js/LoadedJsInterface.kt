/*
 * Relays the page's load signal from WebView JavaScript to a Kotlin callback, logging it first.
 */
package editor.js

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

class LoadedJsInterface(private val onReceiverLoaded: () -> Unit) {

    @JavascriptInterface fun onLoaded() {
        MailLogger.debug("EditorJSInterface", ">>! EditorOnLoadedJSInterface")
        onReceiverLoaded()
    }

    companion object {
        const val KEY = "onLoaded"
    }
}
