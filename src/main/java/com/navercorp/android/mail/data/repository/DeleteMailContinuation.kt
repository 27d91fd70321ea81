/*
 * Moves the given mails to folder 4 on the server, then mirrors the move in local storage and
 * refreshes the folder, conversation and sender counts. The count updaters are built before any
 * change is made. The mail and folder serial numbers go to the server as two parallel
 * semicolon-terminated lists. Success returns IndexedState with 0 and the number of mails.
 * MailException triggers environment handling and returns ResponseState, IOException returns
 * CancelledState, and any other exception returns ResponseState.
 */
package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import app.countupdater.ConversationMailCountUpdater
import app.countupdater.FolderCountUpdater
import app.countupdater.SenderCountUpdater
import app.exceptions.MailException
import java.io.IOException

class DeleteMailContinuation(
    private val mailIds: List<MailID>,
    private val repository: MailRepository,
) {
    suspend operator fun invoke() : ActionState2 {
        val actionType = MailActionType.Mail_DeleteMail

        val folder = FolderCountUpdater(mailIds, repository.mailLocalDataSource)
        folder.addFolder(4, repository.mailLocalDataSource)
        val conversationMail = ConversationMailCountUpdater(mailIds, repository.mailLocalDataSource)
        val senderMail = SenderCountUpdater(mailIds, repository.mailLocalDataSource, repository.senderLocalDataSource, 4)
        // The senders are recounted in the folders the mails leave too.
        val leftSenders = mailIds.groupBy { it.folderSN }.map { (folderSN, group) -> SenderCountUpdater(group, repository.mailLocalDataSource, repository.senderLocalDataSource, folderSN) }

        // For mails (10, folder 1) and (11, folder 2) the strings become "10;11;" and "1;2;", with
        // entries in matching order; an empty list sends two empty strings.
        val mailSNs = StringBuilder("")
        val folderSNs = StringBuilder("")
        for (smailSN in mailIds) {
            mailSNs.append(smailSN.mailSN).append(";")
            folderSNs.append(smailSN.folderSN).append(";")
        }

        try {
            repository.mailNetworkDataSource.moveMail(
                mailSNs.toString(),
                folderSNs.toString(),
                senderMail.getSenderEmails().toString(),
                4,
                false
            )

            // Local rows change only after moveMail returns without throwing, so a failed request
            // leaves local folders and counts as they were.
            for (mail in mailIds) {
                repository.mailLocalDataSource.updateFolderAndFlag(mail.mailSN, 4, false)
            }

            folder.updateFolderCounts(repository.mailLocalDataSource, repository.folderLocalDataSource)
            conversationMail.updateCountsForStatus(4, repository.mailLocalDataSource)
            senderMail.saveCounts(repository.senderLocalDataSource)
            // leftSenders holds one updater per distinct source folder; mails from folders 1, 1
            // and 2 give two updaters.
            leftSenders.forEach { it.saveCounts(repository.senderLocalDataSource) }

            return ActionState2.IndexedState(actionType, 0, mailIds.size)
        } catch (e: MailException) {
            repository.environmentRepository.handleMailException()
            return ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            return ActionState2.CancelledState(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            return ActionState2.ResponseState(actionType)
        }
    }
}
