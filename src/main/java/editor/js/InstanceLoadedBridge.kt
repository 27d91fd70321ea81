/*
 * Lets the page report that the editor instance has loaded. It has no script of its own, so the
 * page must call onInstanceLoaded on the object registered under KEY.
 */
package editor.js

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

internal class InstanceLoadedBridge(
    private val _onInstanceLoaded: () -> Unit,
) {
    @JavascriptInterface
    fun onInstanceLoaded() {
        MailLogger.debug("EditorJSInterface", ">>! onInstanceLoaded")
        _onInstanceLoaded()
    }

    companion object {
        const val KEY = "onInstanceLoaded"
    }
}
