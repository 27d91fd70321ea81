/*
 * Relays file-insert notices from WebView JavaScript to a Kotlin callback; the file name is only
 * logged, and it may be null.
 */
package editor.js

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

class FileInsertedJsInterface(private val onFileInserted: () -> Unit) {

    @JavascriptInterface fun onFileInserted_(fileName: String?) {
        MailLogger.debug("EditorJSInterface", ">>! EditorOnFileInsertedJSInterface $fileName")
        onFileInserted()
    }

    companion object {
        const val KEY = "onFileInserted"
    }
}
