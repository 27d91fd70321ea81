/*
 * Marks or unmarks the given mails via the repository, per thread or per single mail, and
 * publishes the returned action state.
 */
package com.navercorp.android.mail.ui

import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.flow.update

internal suspend fun MainViewModel.updateMarkedThread(ids: List<MailID>, isMarked: Boolean, byThread: Boolean) {
    MailLogger.debugWithCallerTag(">>>? updateImportantThread $ids, isMarked ($isMarked)")
    val result: ActionState2 =
        if (byThread) mailRepository.setThreadMarkStatus(ids, isMarked) else mailRepository.setMailMarkStatus(ids, isMarked)
    // Each call overwrites the previous result, so only the latest is kept.
    markedThreadResult.update { result }
}
