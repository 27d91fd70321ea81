package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.mail.model.MailFlag
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.write.FontSizeOption
import com.navercorp.android.mail.ui.write.MailIntentData
import com.navercorp.android.mail.ui.write.TextColorOption
import local.attachment.AttachmentFileInfo
import mail.entity.MailEntity
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Loads the source message (for reply/forward/draft/resend/edit), resets compose state,
 * and primes the editor body HTML.
 */
internal suspend fun WriteViewModel.initiateCoroutine(
    messageSerial: Int,
    paragraphSerial: Int,
    insertedMessage: String,
    mailIntentData: MailIntentData?,
    composeType: ComposeType,
    context: Context?,
    isWriteToMe: Boolean
) {
    var mailEntity: MailEntity? = null
    var attachments: List<AttachmentFileInfo>? = null

    if (messageSerial != 0) {
        mailRepository.getMailData(messageSerial, paragraphSerial, true)?.let { (entity, attachmentList) ->
            if (messageSerial < 0 && paragraphSerial == 3) {
                // For a negative serial with paragraphSerial 3, the continuation load runs
                // separately and is not awaited. Clearing originalSN makes originSN below 0, which
                // skips the origin-attachment sync.
                viewModelScope.launch { initiateContinuation(messageSerial = messageSerial) }
                entity.originalSN = 0
            }
            mailEntity = entity
            attachments = attachmentList
        }
    }

    insertOriginalMessage(
        insertedMessage = insertedMessage,
        mailEntity = mailEntity,
        mailIntentData = mailIntentData,
    )

    val signatureBody = if (environmentRepository.useSignature.value) {
        // The stored signature is plain text, so its newlines become HTML breaks. For example,
        // "A\nB" becomes "A<br>B".
        environmentRepository.signature.value.replace("\n", "<br>")
    } else {
        ""
    }

    // These counters and the attachment list are reset before any attachment is added, so totals
    // start from zero for this load.
    originSN = mailEntity?.originalSN ?: 0
    smallAttachmentCount = 0
    inlineAttachmentSize = 0L
    totalAttachmentSize = 0L

    mutableAttachments.value = mutableListOf()

    var composeBody = ""
    when (composeType) {
        ComposeType.DRAFT -> {
            originTitle = mailEntity?.subjectAlt ?: ""
            mailEntity?.body?.let { composeBody = insertIntoBody("", it) }
            originSL = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value

            originAttachmentSize = mailEntity?.status ?: 0
            originSentTime = mailEntity?.sentTime ?: 0
            attachments?.let { list ->
                context?.let { ctx ->
                    list.forEach { local ->
                        if (local.deleted == null || local.deleted != 1) {
                            checkAndAddAttachment(ctx, info = local) { errMsg -> setDraftMessage(errMsg) }
                        }
                    }
                }
            }
            // For drafts, write-to-me mode comes from the stored DRAFT_MEMO flag, not from
            // isWriteToMe.
            mutableWriteToMeMode.value = MailFlag.DRAFT_MEMO.isSetIn(mailEntity?.status ?: 0)
        }

        ComposeType.REPLY -> {
            val baseSubject = mailEntity?.subjectAlt?.takeIf { it.isNotEmpty() } ?: ""
            // Every "RE:" or "FW:" run is removed wherever it appears, and the match is
            // case-sensitive. For example, "RE: FW: Plan" becomes "RE: Plan", while "Re: Plan"
            // becomes "RE: Re: Plan".
            originTitle = "RE: " + baseSubject.replace("(RE:\\s*)+|(FW:\\s*)+".toRegex(), "")

            // The prefix is a blank line, then the optional signature block, then another break.
            // It is passed with the source message to buildOriginalMessageHtml.
            var stringBuilder = "<br>"
            if (signatureBody.isNotEmpty()) {
                stringBuilder += ("<div data-workseditor=\"sign-content\"><br>$signatureBody<br></div>")
            }
            stringBuilder += "<br>"
            mailEntity?.let { composeBody = buildOriginalMessageHtml(stringBuilder, it) }
            originSL = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0

            mutableWriteToMeMode.value = false
        }

        ComposeType.REPLY_ALL -> {
            val baseSubject = mailEntity?.subjectAlt?.takeIf { it.isNotEmpty() } ?: ""
            originTitle = "RE: " + baseSubject.replace("(RE:\\s*)+|(FW:\\s*)+".toRegex(), "")

            var stringBuilder = "<br>"
            if (signatureBody.isNotEmpty()) {
                stringBuilder += ("<div data-workseditor=\"sign-content\"><br>$signatureBody<br></div>")
            }
            stringBuilder += "<br>"
            mailEntity?.let { composeBody = buildOriginalMessageHtml(stringBuilder, it) }
            originSL = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0

            mutableWriteToMeMode.value = false
        }

        ComposeType.FORWARD -> {
            val baseSubject = mailEntity?.subjectAlt?.takeIf { it.isNotEmpty() } ?: ""
            originTitle = "FW: " + baseSubject.replace("(RE:\\s*)+|(FW:\\s*)+".toRegex(), "")

            var stringBuilder = "<br>"
            if (signatureBody.isNotEmpty()) {
                stringBuilder += ("<div data-workseditor=\"sign-content\"><br>$signatureBody<br></div>")
            }
            stringBuilder += "<br>"
            mailEntity?.let { composeBody = buildOriginalMessageHtml(stringBuilder, it) }
            originSL = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0

            if (context != null) {
                // Expiry times are compared in epoch seconds. A null or 0 expiry means the file
                // never expires. An attachment with expiry 1000 is kept at second 999 and dropped
                // at second 1000.
                val currentTimeInSeconds = Calendar.getInstance().timeInMillis / 1000
                attachments?.forEach { local ->
                    val expire = local.bigFileExpireUnixTime ?: 0L
                    if ((local.deleted == null || local.deleted != 1) &&
                        (expire == 0L || expire > currentTimeInSeconds)
                    ) {
                        checkAndAddAttachment(context, local) { errMsg -> setForwardMessage(errMsg) }
                    }
                }
            }
            mutableWriteToMeMode.value = false
        }

        ComposeType.RESEND -> {
            originTitle = mailEntity?.subjectAlt ?: ""
            mailEntity?.body?.let { composeBody = insertIntoBody("", it) }
            originSL = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = mailEntity?.status ?: 0
            originSentTime = 0
            if (context != null) {
                val currentTimeInSeconds = Calendar.getInstance().timeInMillis / 1000
                attachments?.forEach { local ->
                    val expire = local.bigFileExpireUnixTime ?: 0L
                    if ((local.deleted == null || local.deleted != 1) &&
                        (expire == 0L || expire > currentTimeInSeconds)
                    ) {
                        checkAndAddAttachment(context, local) { errMsg -> setResendMessage(errMsg) }
                    }
                }
            }
            mutableWriteToMeMode.value = isWriteToMe
        }

        ComposeType.EDIT -> {
            originTitle = mailEntity?.subjectAlt ?: ""
            mailEntity?.body?.let { composeBody = insertIntoBody("", it) }
            originSL = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = mailEntity?.status ?: 0
            originSentTime = 0
            if (context != null) {
                val currentTimeInSeconds = Calendar.getInstance().timeInMillis / 1000
                attachments?.forEach { local ->
                    val expire = local.bigFileExpireUnixTime ?: 0L
                    if ((local.deleted == null || local.deleted != 1) &&
                        (expire == 0L || expire > currentTimeInSeconds)
                    ) {
                        checkAndAddAttachment(context, local) { errMsg -> setEditMessage(errMsg) }
                    }
                }
            }
            mutableWriteToMeMode.value = isWriteToMe
        }

        ComposeType.NEW -> {
            val title = mailIntentData?.subjectText ?: ""
            originTitle = title
            // An empty body from the intent counts as no body, and the signature is appended after
            // it.
            composeBody = mailIntentData?.messageBody?.takeIf { it.isNotEmpty() } ?: ""
            if (signatureBody.isNotEmpty()) {
                composeBody += (
                    "<div data-workseditor=\"sign-content\"><br>" +
                        signatureBody +
                        "<br></div>"
                    )
            }
            originSL = SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0
            mutableAttachments.value = mutableListOf()
            if (context != null) {
                mailIntentData?.attachmentSet?.let { attSet ->
                    for (uriPair in attSet) {
                        addAttachment(context, uriPair.first, false, uriPair.second) { errMsg ->
                            setUploadMessage(errMsg)
                        }
                    }
                }
            }
            mutableWriteToMeMode.value = isWriteToMe
        }
    }

    composeBody.trim()

    // Errors recorded before this point, including those from adding attachments above, do not
    // block the focus request below.
    mutableAttachmentError.value = null
    val imgCount = extractInlineImages(composeBody)
    // The sync runs only when composing from an origin message. It runs if there are inline images
    // and some attachment has a negative fileSize, or if the size total exceeds 10 * 1024 * 1024 =
    // 10,485,760 bytes.
    if (originSN != 0) {
        var large = false
        if (imgCount > 0) {
            for (a in mutableAttachments.value) {
                if (a.fileSize < 0) large = true
            }
        }
        if (!large && totalAttachmentSize > 10 * 1024 * 1024) {
            large = true
        }
        if (large) {
            composeBody = syncOriginAttachments(composeBody)
        }
    }
    // This appends rather than replaces, and it captures the list after any sync above.
    originAttachments.addAll(mutableAttachments.value)
    setWriteTitle(originTitle)
    mutableOriginBodyHtml.value = composeBody
    mutableDoneLoadBodyHtml.value = false
    mutableBodyText.value = ""
    mutableDoneLoadBodyText.value = false
    mutableFullText.value = ""
    mutableDoneLoadFullText.value = false
    mutableSenderInputMode.value = ComposeDisplayMode.NORMAL
    mutableEditorFontColor.value = TextColorOption.NONE
    mutableEditorFontOptions.value = emptyList()
    mutableEditorFontSize.value = FontSizeOption.NORMAL
    mutableSendError.value = null
    editorReady = true
    // The signal turns true only once both the page has finished and the editor is ready,
    // whichever happens last.
    mutableOnPageFinishedSignal.value = viewModelPageFinished && editorReady
    resetAutoComplete()

    // The previous collectors are cancelled so a repeated initiation does not leave duplicates
    // running. The new ones run in viewModelScope and outlive this call.
    checkAttachmentSizeJob?.cancel()
    checkAttachmentSizeJob = viewModelScope.launch {
        draftDebounceCollector(scope = this@initiateCoroutine)
    }
    autoCompleteRequestJob?.cancel()
    autoCompleteRequestJob = viewModelScope.launch {
        draftDistinctCollector(scope = this@initiateCoroutine)
    }

    // Focus is requested only if no attachment error was set after the reset above.
    if (mutableAttachmentError.value == null) {
        requestFocusAfterFirstEnter(true)
    }
    // This is cleared last so the loading state ends only after every field above is set.
    mutableInitializing.value = false
}

private fun WriteViewModel.setUploadMessage(message: String) {
    mutableToastMessage.value = message
}

private fun WriteViewModel.setForwardMessage(message: String) {
    mutableToastMessage.value = message
}

private fun WriteViewModel.setDraftMessage(message: String) {
    mutableToastMessage.value = message
}

private fun WriteViewModel.setResendMessage(message: String) {
    mutableToastMessage.value = message
}

private fun WriteViewModel.setEditMessage(message: String) {
    mutableToastMessage.value = message
}
