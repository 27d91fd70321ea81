package reader.script

import com.navercorp.android.mail.ui.body.FontSize

class ApplyFontSizeScript {
    companion object {
        const val KEY = "applyFontSize"

        /**
         * Both values are interpolated as bare JavaScript literals; the page (ReaderPage) defines
         * InAppReaderHelper and the mail-reader element.
         */
        fun buildScript(fontType: FontSize, fontSize: Int): String {
            return "javascript:(function(){\n" +
                "const readerElement = document.getElementById(\"mail-reader\");\n" +
                "const inAppReaderHelper = new InAppReaderHelper(readerElement);\n" +
                "inAppReaderHelper.applyFontSize({defaultFontSize: $fontSize, sizeModifier: ${fontType.fontModifier}})\n" +
                "    })();"
        }
    }
}
