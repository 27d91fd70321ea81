/*
 * Reads the bundled empty editor HTML asset into one String using the default charset, returning
 * an empty string when opening or reading throws IOException.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import java.io.IOException

class LoadEmptyEditorHtmlIo(private val context: Context) {
    fun read(): String = try {
        val input =
            context.getAssets().open("js/inapp-editor-master/script/empty_editor.html")
        input.use {
            val buffer = ByteArray(input.available())
            input.read(buffer)
            String(buffer)
        }
    } catch (_: IOException) {
        ""
    }
}
