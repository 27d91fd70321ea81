package com.navercorp.android.mail.ui.write.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import mail.task.MailContact
import mail.task.ResultCode

internal suspend fun updateToContinuation(scope: CoroutineScope, to: MailContact, viewModel: WriteViewModel) {
    // Validate the recipient only once; a group is checked by id, a single address by the server
    if (to.checkResult == null) {
        if (to.groupId != 0L) {
            to.checkResult = if (viewModel.checkGroupAvailable(to.groupId)) ResultCode.SUCCESS else ResultCode.INVALID_FORMAT
        } else {
            to.checkResult = viewModel.checkEmailAvailable(to.email)
        }
    }
    val newList = mutableListOf<MailContact>().apply {
        addAll(viewModel._recipients.value)
        add(to)
    }
    viewModel._recipients.update { newList }
}
