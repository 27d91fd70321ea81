/*
 * Undoes a mail move. It groups the given mails by the folderSN they currently carry and sends
 * each group to toFolderSN in its own network request. Folder, conversation and sender count
 * updaters are built from each group before any local data changes. They persist their counts once
 * the server call returns and the local rows are rewritten. A failure in one group is handled or
 * logged and the loop moves on to the next group, except cancellation, which ends the whole
 * operation.
 */
package com.navercorp.android.mail.data.repository

import app.exceptions.MailException
import kotlin.coroutines.cancellation.CancellationException
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import app.countupdater.ConversationMailCountUpdater
import app.countupdater.FolderCountUpdater
import app.countupdater.SenderCountUpdater

suspend fun MailRepositoryCancelMoveMailCoroutine(
    mails: List<MailID>,
    mailRepository: MailRepository,
    toFolderSN: Int,
) {
    val actionType = MailActionType.Mail_CancelMoveMail
    // Keyed by source folderSN so that each server request names exactly one source folder.
    val mailGroupBundles = mutableMapOf<Int, MutableList<MailID>>()
    mails.forEach {
        if (!mailGroupBundles.containsKey(it.folderSN)) {
            mailGroupBundles[it.folderSN] = mutableListOf()
        }
        mailGroupBundles[it.folderSN]?.add(it)
    }
    for (key in mailGroupBundles.keys) {
        val mails = mailGroupBundles[key] ?: continue
        val folderUpdater = FolderCountUpdater(mails, mailRepository.mailLocalDataSource)
        folderUpdater.addFolder(folderSN = toFolderSN, mailRepository.mailLocalDataSource)
        val conversationUpdater = ConversationMailCountUpdater(mails, mailRepository.mailLocalDataSource)
        val senderUpdater = SenderCountUpdater(mails, mailRepository.mailLocalDataSource, mailRepository.senderLocalDataSource, key, toFolderSN)

        val strMailSNs: StringBuilder = StringBuilder("")
        val strFolderSNs: StringBuilder = StringBuilder("")

        // Both strings stay aligned per mail: mailSNs 5 and 9 moving to folder 3 give "5;9;" and
        // "3;3;".
        mails.forEachIndexed { _, mailID ->
            strMailSNs.append(mailID.mailSN).append(";")
            strFolderSNs.append(toFolderSN).append(";")
        }

        try {
            mailRepository.mailNetworkDataSource.moveMail(
                strMailSNs.toString(),
                strFolderSNs.toString(),
                senderUpdater.getSenderEmails().toString(),
                key,
                false
            )
            // Local rows change only after moveMail returns without throwing, so a failed request
            // leaves local data as it was.
            mails.forEach { mailID ->
                mailRepository.mailLocalDataSource.updateFolderAndFlag(mailID.mailSN, mailID.folderSN, false)
            }
            folderUpdater.updateFolderCounts(mailRepository.mailLocalDataSource, mailRepository.folderLocalDataSource)
            conversationUpdater.updateCountsForStatus(key, toFolderSN, mailRepository.mailLocalDataSource)
            senderUpdater.saveCounts(mailRepository.senderLocalDataSource)
        } catch (e: MailException) {
            mailRepository.environmentRepository.handleMailException()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
