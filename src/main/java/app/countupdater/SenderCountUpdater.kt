package app.countupdater

import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource
import com.navercorp.android.mail.data.model.MailID

/**
 * Keeps the Sender table's per-folder counts in step after mails change folder or status. The
 * senders are read from the mails when the updater is made, before the change, and recounted in
 * the folder from the Mail table when the counts are saved.
 */
class SenderCountUpdater(
    mails: List<MailID>,
    private val mailLocalDataSource: MailLocalDataSource,
    senderLocalDataSource: SenderLocalDataSource,
    private val folderSN: Int,
    private val otherFolderSN: Int? = null,
) {
    private val senderEmails: List<String> = mails
        .mapNotNull { mailLocalDataSource.getMailData(it.mailSN)?.fromAddress?.takeIf { address -> address.isNotEmpty() } }
        .distinct()

    /**
     * The senders' addresses, each followed by ";", as the mail server takes them.
     */
    fun getSenderEmails(): StringBuilder {
        val emails = StringBuilder("")
        senderEmails.forEach { emails.append(it).append(";") }
        return emails
    }

    /**
     * Recounts the senders in [folderSN] and, for a move, in the other folder as well; a sender
     * with no mail left there is removed from that folder.
     */
    fun saveCounts(senderLocalDataSource: SenderLocalDataSource) {
        listOfNotNull(folderSN, otherFolderSN).distinct().forEach { folder ->
            senderEmails.forEach { email ->
                val total = mailLocalDataSource.countMailsFromSender(folder, email)
                // A sender left with no mail in the folder leaves the folder's sender list.
                if (total == 0) return@forEach senderLocalDataSource.deleteSender(email, folder)
                senderLocalDataSource.updateCounts(
                    email,
                    folder,
                    total,
                    mailLocalDataSource.countUnreadMailsFromSender(folder, email),
                )
            }
        }
    }
}
