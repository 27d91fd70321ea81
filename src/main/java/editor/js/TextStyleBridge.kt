/*
 * Turns the editor's current text style into app options. SCRIPT reads font size, four style flags
 * and font color from inAppEditor, then calls loadTextStyle. loadTextStyle maps these to a
 * FontSizeOption, a TextStyle2 list and an optional TextColorOption and passes all three to the
 * callback. The script names window.getTextStyle literally, so KEY must keep that value.
 */
package editor.js

import android.webkit.JavascriptInterface
import androidx.compose.ui.unit.Density
import com.navercorp.android.mail.ui.write.FontSizeOption
import com.navercorp.android.mail.ui.write.TextColorOption
import com.navercorp.android.mail.ui.write.TextStyle2
import com.navercorp.android.mail.util.MailLogger

internal class TextStyleBridge(
    val density: Density,
    private val onReceiveFontStyle: (
        FontSizeOption,
        List<TextStyle2>,
        TextColorOption?
    ) -> Unit
) {
    @JavascriptInterface
    fun loadTextStyle(
        fontSize: String,
        isBold: Boolean,
        isItalic: Boolean,
        isUnderline: Boolean,
        isStrike: Boolean,
        color: String,
    ) {
        // Strips a trailing "px" and parses the rest, so "13.5px" gives 13.5. Text that is not a
        // number, such as "medium", falls back to NORMAL's size.
        val fontSizeValue = fontSize.removeSuffix("px").toFloatOrNull() ?: FontSizeOption.NORMAL.size
        // The checks run SMALL, NORMAL, BIG, so a value takes the first option whose size is not
        // below it. Anything above BIG's size becomes BIGBIG.
        var fontSizeOption: FontSizeOption = if (fontSizeValue <= FontSizeOption.SMALL.size) {
            FontSizeOption.SMALL
        } else if (fontSizeValue <= FontSizeOption.NORMAL.size) {
            FontSizeOption.NORMAL
        } else if (fontSizeValue <= FontSizeOption.BIG.size) {
            FontSizeOption.BIG
        } else {
            FontSizeOption.BIGBIG
        }
        // Flags are added in the fixed order bold, italic, strike, underline. The list has no
        // duplicates and is empty when no flag is set.
        val styleList = mutableListOf<TextStyle2>()
        if (isBold) {
            styleList.add(TextStyle2.BOLD)
        }
        if (isItalic) {
            styleList.add(TextStyle2.ITALIC)
        }
        if (isStrike) {
            styleList.add(TextStyle2.CANCELLATION_LINE)
        }
        if (isUnderline) {
            styleList.add(TextStyle2.UNDERLINE)
        }
        // The color must equal an option's colorCodeForScript exactly. Any other text, including a
        // different case or format, gives null, which is not the same as NONE.
        val textColor = when (color) {
            TextColorOption.RED.colorCodeForScript -> TextColorOption.RED
            TextColorOption.BLUE.colorCodeForScript -> TextColorOption.BLUE
            TextColorOption.GREEN.colorCodeForScript -> TextColorOption.GREEN
            TextColorOption.YELLOW.colorCodeForScript -> TextColorOption.YELLOW
            TextColorOption.PURPLE.colorCodeForScript -> TextColorOption.PURPLE
            TextColorOption.GRAY.colorCodeForScript -> TextColorOption.GRAY
            TextColorOption.NONE.colorCodeForScript -> TextColorOption.NONE
            else -> null
        }
        MailLogger.debug(
            "EditorContainer1",
            "isBold:$isBold, fontSize:$fontSize, isItalic:$isItalic, isUnderLine:$isUnderline, isStrike:$isStrike, color:$color"
        )
        onReceiveFontStyle(fontSizeOption, styleList, textColor)
    }

    companion object {
        const val KEY = "getTextStyle"
        /**
         * The six getStyle results are passed by position, so their order here must match
         * loadTextStyle's parameters.
         */
        const val SCRIPT = """javascript:(function(){
        const fontSize = window.inAppEditor.getStyle('fontSize')
        const isBold = window.inAppEditor.getStyle('bold')
        const isItalic = window.inAppEditor.getStyle('italic')
        const isUnderline = window.inAppEditor.getStyle('underline')
        const isStrike = window.inAppEditor.getStyle('strike')
        const color = window.inAppEditor.getStyle('fontColor')
        window.getTextStyle.loadTextStyle(fontSize, isBold, isItalic, isUnderline, isStrike, color);
    })();"""
    }
}
