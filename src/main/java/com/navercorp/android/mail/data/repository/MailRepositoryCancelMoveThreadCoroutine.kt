/*
 * Undoes a thread move. Mails are grouped by folderSN, and each group becomes one
 * semicolon-separated list of thread entries built from locally stored thread data. That list goes
 * to the server in a single move request per group. After a group succeeds, its threads are
 * assigned locally to the group's folderSN and conversation counts are updated between that folder
 * and toFolderSN. Errors are handled per group, and the folder list is synced once at the end.
 */
package com.navercorp.android.mail.data.repository

import app.exceptions.MailException
import kotlin.coroutines.cancellation.CancellationException
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import app.countupdater.ConversationThreadCountUpdater

suspend fun MailRepositoryCancelMoveThreadCoroutine(
    mails: List<MailID>,
    mailRepository: MailRepository,
    toFolderSN: Int,
) {
    val actionType = MailActionType.Mail_CancelMoveMail
    // Move to different network requests by folderSN
    val groups = mutableMapOf<Int, MutableList<MailID>>()
    mails.forEach { item ->
        if (!groups.containsKey(item.folderSN)) {
            groups[item.folderSN] = mutableListOf()
        }
        groups[item.folderSN]?.add(item)
    }
    var totalCount = 0

    for (key in groups.keys) {
        val mails = groups[key] ?: continue

        val threadSNs = StringBuilder("")
        for (mailItem in mails) {
            val threadId = mailItem.threadId
            // Mails with a null or empty threadId, no stored thread mail, or a null mailSN add
            // nothing to the request.
            if (threadId != null && threadId.isNotEmpty()) {
                val mail = mailRepository.mailLocalDataSource.getMailDataByThread(threadId) ?: continue
                val threadCount = mail.mailSN ?: continue
                val unreadCount = mail.threadTotalCount
                // Multi-mail threads get a "c" prefix: mailSN 120 with threadTotalCount 4 adds
                // "c120;" and 4 to totalCount, while a threadTotalCount of 1 or null adds "120;"
                // and 1.
                if (unreadCount != null && unreadCount > 1) {
                    totalCount += unreadCount
                    threadSNs.append("c").append(threadCount)
                } else {
                    totalCount += 1
                    threadSNs.append(threadCount)
                }
                threadSNs.append(";")
            }
        }
        try {
            mailRepository.mailNetworkDataSource.moveMail(
                threadSNs.toString(),
                "",
                "",
                key,
                false
            )

            // Created after the server call but before updateThreadFolder changes the local
            // threads.
            val conversationUpdater = ConversationThreadCountUpdater(mails, mailRepository.mailLocalDataSource)

            mails.forEach { mailItem ->
                val threadId = mailItem.threadId
                if (threadId != null) {
                    mailRepository.mailLocalDataSource.updateThreadFolder(threadId, key)
                }
            }

            conversationUpdater.updateCountsForStatusChange(
                key,
                toFolderSN,
                mailRepository.mailLocalDataSource
            )
        } catch (ne: MailException) {
            mailRepository.environmentRepository.handleMailException()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Runs after every group, including groups whose request failed, since only cancellation
    // escapes the loop.
    mailRepository.folderRepository.syncFolderList()
}
