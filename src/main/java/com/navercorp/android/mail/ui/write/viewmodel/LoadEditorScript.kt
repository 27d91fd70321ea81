/*
 * Reads the editor script asset on the IO dispatcher, so the calling thread never blocks on the
 * read.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadEditorScript(private val context: Context) {
    suspend fun load(): String = withContext(Dispatchers.IO) { LoadEditorScriptIo(context).read() }
}
