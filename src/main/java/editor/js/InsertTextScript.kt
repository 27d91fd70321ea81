package editor.js

/**
 * Builds a javascript: URL that passes one text entry to insertText; line breaks are valid inside
 * a template literal.
 */
class InsertTextScript {
    companion object {
        const val KEY = "editorInsertText"

        // The text goes into a JS template literal, so backslashes, backticks and '$' are escaped.
        fun buildScript(textToInsert: String): String =
            "javascript:(function(){window.inAppEditor.insertText([{text: `${
                textToInsert.replace("\\", "\\\\").replace("`", "\\`").replace("\$", "\\\$")
            }`}])})();"
    }
}
