/*
 * Lets page JavaScript signal a content change, which runs the constructor callback with no
 * arguments.
 */
package editor.js

import android.webkit.JavascriptInterface

class ContentChangedJsInterface(private val onReceiveContentChanged: () -> Unit) {

    @JavascriptInterface fun onContentChanged() { onReceiveContentChanged.invoke() }

    companion object {
        const val KEY = "onContentChanged"
    }
}
