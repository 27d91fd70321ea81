package app.countupdater

import app.mail.model.MailFlag
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.model.MailID
import kotlinx.coroutines.flow.first

/**
 * Keeps the conversation counts (threadTotalCount, threadUnreadCount on every row of a thread) in
 * step after some mails of the threads change folder or status: the counts that the thread's rows
 * carry in the folder it is listed in are moved by the mails that changed.
 */
class ConversationMailCountUpdater(
    mails: List<MailID>,
    mailLocalDataSource: MailLocalDataSource,
) {
    private val mailThreadIds = mails.mapNotNull { it.threadId?.takeIf { id -> id.isNotEmpty() } }
    private val threadIds = mailThreadIds.distinct()
    private val threadFolders = mails.filter { !it.threadId.isNullOrEmpty() }.associate { it.threadId!! to it.folderSN }
    private val unreadThreadIds = mails.filter { !MailFlag.READ.isSet(mailLocalDataSource.getMailStatus(it.mailSN)) }
        .mapNotNull { it.threadId?.takeIf { id -> id.isNotEmpty() } }

    /**
     * After a move (or a move back) from [previousFolderSN] to [folderSN], where the mails now are.
     * A thread's list shows its mails in every folder but 2 to 5 (drafts, trash, spam), so a move
     * between two other folders leaves the thread's counts as they are.
     */
    suspend fun updateCountsForStatus(folderSN: Int, previousFolderSN: Int, mailLocalDataSource: MailLocalDataSource) {
        if (folderSN in 2..5 || previousFolderSN in 2..5) updateCountsForStatus(folderSN, mailLocalDataSource)
    }

    /**
     * After the mails moved to [folderSN], or (a delete's undo) just before they move back there:
     * the thread's rows left in the folder its mails were listed in carry its counts, raised by its
     * mails (and its unread mails) among them when they come back there, else lowered.
     */
    suspend fun updateCountsForStatus(folderSN: Int, mailLocalDataSource: MailLocalDataSource) {
        threadIds.forEach { threadId ->
            val listedIn = threadFolders.getValue(threadId)
            val sign = if (folderSN == listedIn) 1 else -1
            mailLocalDataSource.updateThreadStatus(
                threadId,
                (mailLocalDataSource.observeThreadTotalCount(listedIn, threadId).first() + sign * mailThreadIds.count { it == threadId }).coerceAtLeast(0),
                (mailLocalDataSource.observeThreadUnreadCount(listedIn, threadId).first() + sign * unreadThreadIds.count { it == threadId }).coerceAtLeast(0),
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
