/*
 * Sets moreMailListUpdateDone to true, then stores the given paging data in moreMailList.
 */
package com.navercorp.android.mail.ui

import androidx.paging.PagingData
import kotlinx.coroutines.flow.update
import mail.task.MailListItem

internal suspend fun MainViewModel.updateSenderMails(data: PagingData<MailListItem>) {
    moreMailListUpdateDone.update { true }
    moreMailList.update { data }
}
