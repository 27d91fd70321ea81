/*
 * Relays the editor's text to Kotlin. SCRIPT calls inAppEditor.getFullText() and passes the result
 * to getBodyContent on the object registered under KEY.
 */
package editor.js

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

internal class EditorGetBodyTextBridge(
    private val onReceiveGetBodyContent: (content: String) -> Unit,
) {
    @JavascriptInterface
    fun getBodyContent(content: String?) {
        // The whole received text is written to the debug log before it is forwarded, and null
        // becomes an empty string.
        MailLogger.debug("EditorJSInterface", "!! > EditorGetBodyTextJSInterface $content")
        onReceiveGetBodyContent(content.orEmpty())
    }

    companion object {
        const val KEY = "editorGetBody"
        const val SCRIPT = """javascript:(function(){
        const body = window.inAppEditor.getFullText()
        window.$KEY.getBodyContent(body);
    })();"""
    }
}
