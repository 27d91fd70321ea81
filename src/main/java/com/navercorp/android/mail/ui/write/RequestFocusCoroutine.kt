/*
 * Logs a requestFocus debug line, then calls the view model's setFocusOnEditor to put focus on the
 * editor.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.CoroutineScope

/**
 * 포커스 요청 코루틴
 */
private class RequestFocusCoroutine(private val viewModel: WriteViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        MailLogger.debug("EditorContainer", "requestFocus")
        viewModel.setFocusOnEditor()
    }
}
