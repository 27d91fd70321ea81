/*
 * Deletes mails permanently on the server, then updates local storage and refreshes the folder,
 * conversation and sender counts. folderId decides the folder type label and the spam flag sent
 * with the request. Locally, each mail flagged for tracking or as sent is moved to the tracking
 * folder; every other mail is deleted with its attachments. Results and exceptions map to
 * ActionState2 as when moving mails: IndexedState on success, CancelledState on IOException,
 * otherwise ResponseState.
 */
package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import app.countupdater.ConversationMailCountUpdater
import app.countupdater.FolderCountUpdater
import app.countupdater.SenderCountUpdater
import app.exceptions.MailException
import app.mail.model.MailFlag
import java.io.IOException

class DeleteMailPermanentlyContinuation(
    private val mailIds: List<MailID>,
    private val repository: MailRepository,
    private val folderId: Int,
) {
    suspend operator fun invoke() : ActionState2 {
        val actionType = MailActionType.Mail_DeleteMail

        val folder = FolderCountUpdater(mailIds, repository.mailLocalDataSource)
        val conversationMail = ConversationMailCountUpdater(mailIds, repository.mailLocalDataSource)
        val senderMail = SenderCountUpdater(mailIds, repository.mailLocalDataSource, repository.senderLocalDataSource, 4)

        val mailSNs = StringBuilder("")
        val folderSNs = StringBuilder("")
        for (mail in mailIds) {
            mailSNs.append(mail.mailSN).append(";")
            folderSNs.append(mail.folderSN).append(";")
        }

        // Folder 5 gives "spam" with isSpam 1; folders 3 or 4 give "trash"; -1002 gives "search";
        // any other id, such as 0, gives "etc" with isSpam 0.
        val folderType = when (folderId) {
            -1002 -> "search"
            3, 4 -> "trash"
            5 -> "spam"
            else -> "etc"
        }
        val isSpam = if (folderId == 5) 1 else 0
        try {
            repository.mailNetworkDataSource.deleteMail(mailSNs.toString(), folderSNs.toString(), isSpam, folderType)

            // This runs only after deleteMail succeeds, and each mail's flags are read one by one
            // before it is moved or removed.
            for (mail in mailIds) {
                val flags = repository.mailLocalDataSource.getMailStatus(mail.mailSN)
                if (MailFlag.TRACKING.isSet(flags) || MailFlag.SEND.isSet(flags)) {
                    repository.mailLocalDataSource.moveToTrackingFolder(mail.mailSN)
                } else {
                    repository.mailLocalDataSource.deleteMailAndAttachments(mail.mailSN)
                }
            }

            folder.updateFolderCounts(repository.mailLocalDataSource, repository.folderLocalDataSource)
            // Conversation counts use removeMails here, where the move path uses
            // updateCountsForStatus.
            conversationMail.removeMails(repository.mailLocalDataSource)
            senderMail.saveCounts(repository.senderLocalDataSource)

            // The count is mailIds.size, including mails kept in the tracking folder rather than
            // deleted.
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
