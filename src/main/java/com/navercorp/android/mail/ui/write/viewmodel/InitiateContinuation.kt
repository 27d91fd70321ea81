/*
 * Sets originalMailSn to 0 for the given mailbox through the view model's mail repository.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import kotlinx.coroutines.CoroutineScope

internal suspend fun initiateContinuation(scope: CoroutineScope, viewModel: WriteViewModel, mailBoxSn: Int) {
    viewModel.mailRepository.updateOriginalMailSn(
        mailBoxSn = mailBoxSn,
        originalMailSn = 0
    )
}
