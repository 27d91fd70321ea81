/*
 * Relays caret row and cursor from WebView JavaScript to a Kotlin callback after logging them.
 */
package editor.js

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

class CaretPositionJsInterface(private val onCaretPositionChanged: (row: Int, cursor: Int) -> Unit) {

    @JavascriptInterface
    fun onCaretPositionChanged_(row: Int, cursor: Int) {
        MailLogger.debug("EditorJSInterface", ">>!! EditorOnCaretPositionChangedJSInterface $row, $cursor")
        onCaretPositionChanged(row, cursor)
    }

    companion object {
        const val KEY = "onCaretPositionChanged"
    }
}
