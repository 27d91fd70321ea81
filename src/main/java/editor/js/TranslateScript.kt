package editor.js

import com.navercorp.android.mail.util.MailLogger

class TranslateScript {
    companion object {
        const val KEY = "translateText"

        /**
         * Builds a script calling window.inAppEditor.insertTranslatedText with the text
         * and the position 'before' or 'after'.
         * */
        fun buildTranslateScript(
            translateText: String,
            aIsRequestedBeforePosition: Boolean,
        ): String {
            // Only the literals 'before' and 'after' are ever emitted for position.
            val insertTranslatedTextPosition = if (aIsRequestedBeforePosition) "before" else "after"
            // The text is placed inside a single-quoted JS string literal
            val escapedText = translateText
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            // Backslashes are escaped first so the backslashes added before quotes and newlines
            // are not doubled. For example, a'b becomes a\'b and not a\\'b.
            val translateScript =
                ("javascript:(function(){" +
                        "        window.inAppEditor.insertTranslatedText({ " +
                        "text: '${escapedText}', " +
                        "position: '${insertTranslatedTextPosition}" +
                        "' })\n        })();")

            MailLogger.debugWithCallerTag("insertTranslatedText script ]]\n $translateScript")
            return translateScript
        }
    }
}
