package editor.js

/**
 * Builds a javascript: URL that passes a one-element image list to window.inAppEditor.insertImage.
 */
class AddImageScript {
    companion object {
        const val KEY = "editorAddImage"

        // The URI goes into a JS template literal, so backslashes, backticks and '$' are escaped.
        fun buildScript(imageUri: String): String =
            "javascript:(function(){window.inAppEditor.insertImage([{url: `${
                imageUri.replace("\\", "\\\\").replace("`", "\\`").replace("\$", "\\\$")
            }`}])})();"
    }
}
