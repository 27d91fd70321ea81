package app.countupdater

import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.model.MailID

/**
 * Keeps the Folder table's total and unread counts in step after mails change folder or status:
 * it notes the folders the mails are in, plus any folder added (the trash for a delete), and
 * recounts each of them from the Mail table.
 */
class FolderCountUpdater(
    updateMailIdList: List<MailID>,
    mailLocalDataSource: MailLocalDataSource,
) {
    private val folderSNs = linkedSetOf<Int>().apply {
        // A MailID without a folder carries -1.
        updateMailIdList.forEach { if (it.folderSN >= 0) add(it.folderSN) }
    }

    fun addFolder(folderSN: Int, mailLocalDataSource: MailLocalDataSource) {
        folderSNs.add(folderSN)
    }

    fun updateFolderCounts(mailLocalDataSource: MailLocalDataSource, folderLocalDataSource: FolderLocalDataSource) {
        folderSNs.forEach { folderSN ->
            folderLocalDataSource.updateFolderCounts(
                folderSN,
                mailLocalDataSource.getTotalMailCount(folderSN),
                mailLocalDataSource.getUnreadMailCount(folderSN),
            )
        }
    }
}
