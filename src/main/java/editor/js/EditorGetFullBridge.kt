/*
 * Relays the editor's full text to Kotlin. Its script calls the same getFullText() as
 * EditorGetBodyTextBridge and differs only in KEY and method name.
 */
package editor.js

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

internal class EditorGetFullBridge(
    private val onReceiveGetFullContent: (full: String) -> Unit,
) {
    @JavascriptInterface
    fun getFullContent(content: String?) {
        MailLogger.debug("EditorJSInterface", "!! > EditorGetFullTextJSInterface $content")
        // As with the other bridges, null becomes an empty string. The callback runs on the
        // WebView's bridge thread, not the UI thread.
        onReceiveGetFullContent(content.orEmpty())
    }

    companion object {
        const val KEY = "editorGetFull"
        const val SCRIPT = """javascript:(function(){
        const full = window.inAppEditor.getFullText()
        window.$KEY.getFullContent(full);
    })();"""
    }
}
