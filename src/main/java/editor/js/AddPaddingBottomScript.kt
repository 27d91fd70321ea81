/*
 * Builds a javascript: URL that calls inAppEditor.addPaddingBottom with the given height as a bare
 * number.
 */
package editor.js

class AddPaddingBottomScript {
    companion object {
        const val KEY = "addPaddingBottom"

        fun buildScript(
            height: Int,
        ): String = """javascript:(function(){
        window.inAppEditor.addPaddingBottom($height);
    })();"""
    }
}
