/*
 * Saves the compose screen's state as a mail record through MailRepository.saveSentMail, then
 * enqueues the returned work id with PendingJobWorker. Some values come from the constructor and
 * the rest from the view model, which are read at the moment run is called. The send flag,
 * together with whether the screen edits an existing draft, chooses the operation type.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.data.network.worker.PendingJobWorker
import com.navercorp.android.mail.data.repository.MailRepository
import mail.send.SendingOperationType
import app.mail.model.MailFlag
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import model.attachment.AttachmentModel

class SaveWriteInfoJob(
    private val viewModel: WriteViewModel,
    private val subject: String,
    private val toAddresses: List<ReceiverAddress>,
    private val ccAddresses: List<ReceiverAddress>,
    private val bccAddresses: List<ReceiverAddress>,
    private val sentTime: Long,
    private val attachments: List<AttachmentModel>,
    private val context: Context,
    private val send: Boolean = false,
) {
    suspend fun run() {
        val mailRepository: MailRepository = viewModel.mailRepository
        val type = viewModel.writeType
        val mailBoxId = 3
        val serial = viewModel.mailId
        val flags = viewModel.originFlags
        val folderId = viewModel.folderId
        val senderName = viewModel.senderName.value
        val isWritingToMe = viewModel.writeToMeMode.value
        // Recipient lists go to the repository as JSON text, and all three use the same default
        // Json settings.
        val encodedToAddresses = Json.encodeToString(toAddresses)
        val encodedCcAddresses = Json.encodeToString(ccAddresses)
        val encodedBccAddresses = Json.encodeToString(bccAddresses)
        val body = viewModel._originBodyHtml.value
        val securityLevel = viewModel.originSecurityLevel
        // Bitwise OR merges the READ flag bits with the original attachment size, so the set bits
        // of both end up in one value.
        val renderOption =
            MailFlag.READ.flagValue or viewModel.originAttachmentSize.toLong()
        // With send, DRAFT gives TYPE_SEND_FROM_DRAFT and other types give TYPE_SEND. Without
        // send, DRAFT gives TYPE_EDIT_DRAFT and other types give TYPE_SAVE_AS_DRAFT.
        val sendingOperationType =
            if (send) {
                if (viewModel.writeType == ComposeType.DRAFT) SendingOperationType.TYPE_SEND_FROM_DRAFT else SendingOperationType.TYPE_SEND
            } else if (viewModel.writeType == ComposeType.DRAFT) {
                SendingOperationType.TYPE_EDIT_DRAFT
            } else {
                SendingOperationType.TYPE_SAVE_AS_DRAFT
            }
        // An existing draft keeps its original sent time, while other compose types use the
        // sentTime passed to this job.
        val saveTime =
            if (viewModel.writeType == ComposeType.DRAFT) {
                viewModel.originSentTime
            } else {
                sentTime
            }
        val workId =
            mailRepository.saveSentMail(
                type,
                mailBoxId,
                serial,
                flags,
                folderId,
                subject,
                senderName,
                isWritingToMe,
                encodedToAddresses,
                encodedCcAddresses,
                encodedBccAddresses,
                body,
                securityLevel,
                renderOption,
                sendingOperationType,
                saveTime,
                attachments
            )

        // This runs only after saveSentMail has returned the work id.
        PendingJobWorker.enqueue(context, workId)
    }
}
