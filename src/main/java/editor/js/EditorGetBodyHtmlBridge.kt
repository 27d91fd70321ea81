/*
 * Receives the editor's HTML. SCRIPT calls inAppEditor.getHTML() and passes the result to the
 * object that must be registered under KEY.
 */
package editor.js

import android.webkit.JavascriptInterface

internal class EditorGetBodyHtmlBridge(
    private val onReceiveGetBodyContent: (content: String) -> Unit,
) {
    @JavascriptInterface
    fun getBodyContent(content: String?) {
        // A null from the page arrives as an empty string, so the callback never gets null.
        onReceiveGetBodyContent(content.orEmpty())
    }

    companion object {
        const val KEY = "editorGetBodyHtml"
        const val SCRIPT = """javascript:(function(){
        const html = window.inAppEditor.getHTML()
        window.$KEY.getBodyContent(html);
    })();"""
    }
}
