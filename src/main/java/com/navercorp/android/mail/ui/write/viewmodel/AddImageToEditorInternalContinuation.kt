/*
 * Inserts one image into the editor page by running a script built from the URI's string form.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.net.Uri
import editor.js.AddImageScript
import kotlinx.coroutines.CoroutineScope

internal suspend fun addImageToEditorInternalContinuation(scope: CoroutineScope, viewModel: WriteViewModel, uri: Uri) {
    viewModel.updateEnableCaretScroll(true)
    viewModel.webView.value?.apply {
        // When no web view is set, no script runs.
        evaluateJavascript(AddImageScript.buildScript(uri.toString())) { }
    }
}
