/*
 * Undoes a thread delete, one folder at a time. The mail IDs are grouped by folderSN, and each
 * thread's representative mail is looked up locally. A single undo request then lists those mails
 * as "folderSN_" followed by semicolon-separated numbers. On success it syncs the folder list,
 * moves each thread's local rows to folderSN and changes conversation counts between folderSN and
 * permanentDeleteFolder. A MailException goes to environmentRepository, cancellation is rethrown
 * and other exceptions are printed.
 */
package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.MailID
import app.countupdater.ConversationThreadCountUpdater
import app.exceptions.MailException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun MailRepository.cancelDeleteThread(
    targetList: List<MailID>,
) {
    val mailIdTargetMap = mutableMapOf<Int, MutableList<MailID>>()
    targetList.forEach { mailID ->
        if (!mailIdTargetMap.containsKey(mailID.folderSN)) {
            mailIdTargetMap[mailID.folderSN] = mutableListOf()
        }
        mailIdTargetMap[mailID.folderSN]?.add(mailID)
    }

    for (folderSN in mailIdTargetMap.keys) {
        val targetList = mailIdTargetMap[folderSN] ?: continue
        // 1. A stringBuilder to be use when deleting mails
        val snValue = StringBuilder("")
        for (mailID in targetList) {
            // A mail with no thread id, an empty one, no local thread row or no mailSN is left out
            // of the request, but it stays in targetList for the updates below.
            val threadId = mailID.threadId?.takeIf { it.isNotEmpty() } ?: continue
            val entity = mailLocalDataSource.getMailDataByThread(threadId)
                ?: continue
            val mailSN = entity.mailSN ?: continue
            val threadTotal = entity.threadTotalCount
            // lastSN only marks a thread holding more than one mail, which gets a "c" prefix:
            // mailSN 55 with a total of 3 gives "c55;", while a total of 1 or null gives "55;".
            val lastSN = if (threadTotal != null) {
                if (threadTotal.toInt() > 1) {
                    threadTotal
                } else {
                    null
                }
            } else {
                null
            }

            // append thread representing mail
            if (lastSN != null) {
                snValue.append("c").append(mailSN)
            } else {
                snValue.append(mailSN)
            }
            snValue.append(";")
        }

        // With folderSN 2 and entries "c55;60;", the request string is "2_c55;60;"; if every mail
        // was skipped, it is just "2_".
        try {
            // 2. Delete thread mails
            mailNetworkDataSource.moveUndo("${folderSN}_$snValue")

            // If the sync throws, the local thread moves and count changes below are skipped for
            // this folder.
            folderRepository.syncFolderList()

            // 3. Decrease counts
            // conversations
            val conversationMailCountUpdater = ConversationThreadCountUpdater(
                targetList,
                mailLocalDataSource,
            )
            // local mail
            targetList.forEach { mailID ->
                val threadId = mailID.threadId
                threadId?.let {
                    mailLocalDataSource.updateThreadFolder(
                        threadId = it,
                        folderSN = folderSN,
                    )
                }
            }

            val permanentDeleteFolder = 4

            conversationMailCountUpdater.updateCountsForStatusChange(
                folderSN,
                permanentDeleteFolder,
                mailLocalDataSource,
            )
        } catch (e: MailException) {
            environmentRepository.handleMailException()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
