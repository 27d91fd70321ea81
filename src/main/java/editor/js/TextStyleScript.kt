/*
 * Turns the editor's font size, style toggles and color into one javascript: URL that calls
 * window.inAppEditor.setStyle six times in a fixed order. Each call passes a name/value object,
 * and buildStyleScript reads the constructor fields afresh each time it runs, then logs the
 * result.
 */
package editor.js

import androidx.compose.ui.unit.Density
import com.navercorp.android.mail.ui.write.FontSizeOption
import com.navercorp.android.mail.ui.write.TextColorOption
import com.navercorp.android.mail.ui.write.TextStyle2
import com.navercorp.android.mail.util.MailLogger

class TextStyleScript(
    val density: Density,
    val editorFontSize: FontSizeOption,
    val editorFontOption: List<TextStyle2>,
    val editorFontColor: TextColorOption?,
){

    fun buildStyleScript(): String {
        var script = "javascript:(function(){\n"
        // The size is emitted inside quotes, so the page receives it as a string rather than a
        // number.
        script += "        window.inAppEditor.setStyle({ " +
                "name: 'fontSize', " +
                "value: '${editorFontSize.size}" +
                "' })\n"
        // Style flags are bare JS booleans that are true only when the list holds the matching
        // TextStyle2 entry; for example, a list of just BOLD gives bold true and italic, underline
        // and strike false.
        script += "        window.inAppEditor.setStyle({ " +
                "name: 'bold', " +
                "value: ${editorFontOption.contains(TextStyle2.BOLD)}" +
                " })\n"
        script += "        window.inAppEditor.setStyle({ " +
                "name: 'italic', " +
                "value: ${editorFontOption.contains(TextStyle2.ITALIC)}" +
                " })\n"
        script += "        window.inAppEditor.setStyle({ " +
                "name: 'underline', " +
                "value: ${editorFontOption.contains(TextStyle2.UNDERLINE)}" +
                " })\n"
        script += "        window.inAppEditor.setStyle({ " +
                "name: 'strike', " +
                "value: ${editorFontOption.contains(TextStyle2.CANCELLATION_LINE)}" +
                " })\n"
        // When there is no color option, the value becomes an empty quoted string.
        script += "        window.inAppEditor.setStyle({ " +
                "name: 'fontColor', " +
                "value: '${editorFontColor?.getColorCodeForScript() ?: ""}'" +
                " })\n"
        // Closes the immediately invoked function opened at the start of the script.
        script += "    })();"
        MailLogger.debug("EditorJSInterface", "script $script")
        return script
    }


    companion object {
        const val KEY = "setTextStyle"
    }
}
