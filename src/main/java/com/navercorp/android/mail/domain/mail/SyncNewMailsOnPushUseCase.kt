package com.navercorp.android.mail.domain.mail

import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import javax.inject.Inject

/**
 * Runs when a push announced new mail (MailFirebaseMessagingService.ACTION_SYNC_MAILS): the
 * folder list and its counts are synced from the server; the open list fetches the new mails
 * through its remote mediator. (The constructor takes both repositories as DaggerAppComponent
 * builds it.)
 */
class SyncNewMailsOnPushUseCase @Inject constructor(
    private val mailRepository: MailRepository,
    private val folderRepository: FolderRepository,
) {
    suspend operator fun invoke() {
        folderRepository.syncFolderList()
    }
}
