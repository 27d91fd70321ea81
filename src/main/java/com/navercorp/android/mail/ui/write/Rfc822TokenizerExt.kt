package com.navercorp.android.mail.ui.write

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer

class Rfc822TokenizerExt {
    companion object {
        /* Splits the text on whitespace, line breaks and slashes and tokenizes each non-empty part */
        fun tokenize2(text: String): List<Rfc822Token> =
            buildList {
                // Spaces also split display names into separate parts.
                for (s in text.split(" ", "/", "\t", "\r\n", "\r", "\n")) {
                    // Empty parts from adjacent separators are skipped.
                    Rfc822Tokenizer.tokenize(s.ifEmpty { null } ?: continue).let { addAll(it) }
                }
            }
    }
}
