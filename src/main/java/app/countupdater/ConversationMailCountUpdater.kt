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
    private val mailThreadIds = mails.mapNotNull { it.threadId?.takeIf { id -> id.isNotEmpty() } }
    private val threadIds = mailThreadIds.distinct()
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
     * After the mails, each of them unread before, were read ([read]) or the mails, each read
     * before, were marked unread: the thread's unread mails still carry its unread count, which is
     * lowered (none left when no unread mail is) or raised by the thread's mails among them.
     */
    suspend fun updateCountsForRead(folderSN: Int, mailLocalDataSource: MailLocalDataSource, read: Boolean = true) {
        threadIds.forEach { threadId ->
            val changed = mailThreadIds.count { it == threadId }
            mailLocalDataSource.updateThreadStatus(
                threadId,
                mailLocalDataSource.observeThreadTotalCount(folderSN, threadId).first(),
                (mailLocalDataSource.observeThreadUnreadCount(folderSN, threadId).first() + if (read) -changed else changed).coerceAtLeast(0),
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
