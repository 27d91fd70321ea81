/*
 * Holds a javascript: URL that focuses the page's window.inAppEditor.
 */
package editor.js

class FocusScript {
    companion object { const val SCRIPT = "javascript:(function(){\nwindow.inAppEditor.focus()})();" }
}
