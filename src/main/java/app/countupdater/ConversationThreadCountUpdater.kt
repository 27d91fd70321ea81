package app.countupdater

import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.model.MailID
import kotlinx.coroutines.flow.first

/**
 * Keeps the conversation counts in step after whole threads move from one folder to another: each
 * thread is recounted in the folder it now stands in.
 */
class ConversationThreadCountUpdater(
    threads: List<MailID>,
    mailLocalDataSource: MailLocalDataSource,
) {
    private val threadIds = threads.mapNotNull { it.threadId?.takeIf { id -> id.isNotEmpty() } }.distinct()

    /** After the threads moved (back) from [fromFolderSN] to [toFolderSN], where they are recounted. */
    suspend fun updateCountsForStatusChange(
        toFolderSN: Int,
        fromFolderSN: Int,
        mailLocalDataSource: MailLocalDataSource,
    ) {
        threadIds.forEach { threadId ->
            mailLocalDataSource.updateThreadStatus(
                threadId,
                mailLocalDataSource.observeThreadTotalCount(toFolderSN, threadId).first(),
                mailLocalDataSource.observeThreadUnreadCount(toFolderSN, threadId).first(),
            )
        }
    }
}
