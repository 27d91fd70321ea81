/*
 * Logs the requested bottom padding, then applies it to the editor page through a generated script
 * when a web view is present.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import com.navercorp.android.mail.util.MailLogger
import editor.js.AddPaddingBottomScript
import kotlinx.coroutines.CoroutineScope

internal suspend fun changeBottomPaddingContinuation(scope: CoroutineScope, paddingBottom: Int, viewModel: WriteViewModel) {
    MailLogger.debug("WriteViewModel", "changeBottomPadding $paddingBottom")
    viewModel.webView.value?.apply {
        evaluateJavascript(AddPaddingBottomScript.buildScript(paddingBottom).trimIndent()) { }
    }
}
