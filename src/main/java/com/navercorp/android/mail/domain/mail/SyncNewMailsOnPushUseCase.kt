package com.navercorp.android.mail.domain.mail

import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import javax.inject.Inject

/**
 * Brings the mails that a push message announced into the local store: the folders' counts are
 * reloaded from the server, then the newest mails of [invoke]'s folder are fetched page by page
 * until a mail already stored is met.
 */
class SyncNewMailsOnPushUseCase @Inject constructor(
    private val mailRepository: MailRepository,
    private val folderRepository: FolderRepository,
) {

    suspend operator fun invoke(folderSN: Int, filterType: FilterType = FilterType.FILTER_NONE) {
        folderRepository.loadFolderInfo()
        mailRepository.mailLocalDataSource.syncLatestMailList(folderSN, filterType)
    }
}
