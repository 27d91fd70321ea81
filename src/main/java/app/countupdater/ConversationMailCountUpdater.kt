package app.countupdater

import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.model.MailID
import kotlinx.coroutines.flow.first

/**
 * Keeps the conversation counts (threadTotalCount, threadUnreadCount on every row of a thread) in
 * step after some mails of the threads change folder or status: each thread is recounted in the
 * folder it is listed in.
 */
class ConversationMailCountUpdater(
    mails: List<MailID>,
    mailLocalDataSource: MailLocalDataSource,
) {
    private val threadIds = mails.mapNotNull { it.threadId?.takeIf { id -> id.isNotEmpty() } }.distinct()
    private val threadFolders = mails.filter { !it.threadId.isNullOrEmpty() }.associate { it.threadId!! to it.folderSN }

    /**
     * After a move back from [previousFolderSN]: the threads are recounted in [folderSN], where
     * the mails now are.
     */
    suspend fun updateCountsForStatus(folderSN: Int, previousFolderSN: Int, mailLocalDataSource: MailLocalDataSource) =
        updateCountsForStatus(folderSN, mailLocalDataSource)

    suspend fun updateCountsForStatus(folderSN: Int, mailLocalDataSource: MailLocalDataSource) {
        threadIds.forEach { threadId ->
            mailLocalDataSource.updateThreadStatus(
                threadId,
                mailLocalDataSource.observeThreadTotalCount(folderSN, threadId).first(),
                mailLocalDataSource.observeThreadUnreadCount(folderSN, threadId).first(),
            )
        }
    }

    /**
     * After an unread mail of each thread was read: the thread's other unread mails still carry
     * its unread count, which is lowered by one (none left when no unread mail is).
     */
    suspend fun updateCountsForRead(folderSN: Int, mailLocalDataSource: MailLocalDataSource) {
        threadIds.forEach { threadId ->
            mailLocalDataSource.updateThreadStatus(
                threadId,
                mailLocalDataSource.observeThreadTotalCount(folderSN, threadId).first(),
                (mailLocalDataSource.observeThreadUnreadCount(folderSN, threadId).first() - 1).coerceAtLeast(0),
            )
        }
    }

    /**
     * After the mails were removed: each thread is recounted in the folder its mails were in.
     */
    suspend fun removeMails(mailLocalDataSource: MailLocalDataSource) {
        threadFolders.forEach { (threadId, folderSN) ->
            mailLocalDataSource.updateThreadStatus(
                threadId,
                mailLocalDataSource.observeThreadTotalCount(folderSN, threadId).first(),
                mailLocalDataSource.observeThreadUnreadCount(folderSN, threadId).first(),
            )
        }
    }
}
