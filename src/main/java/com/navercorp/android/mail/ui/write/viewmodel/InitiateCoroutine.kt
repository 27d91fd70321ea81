/*
 * Builds the compose screen's starting state from a stored source message or from share-intent
 * data. initiateCoroutine loads the message and its attachments when a serial is given, then
 * branches on the compose type to set the subject, body HTML, security level, origin fields and
 * attachments. Branches that add attachments send failures through one of the set*Message helpers
 * into _initiateErrorMessage. After the branch it trims the body, may sync origin attachments,
 * snapshots the origin state, resets the editor flags, restarts both collector jobs and clears
 * _initializing last. It suspends, so it must be called from a coroutine.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.mail.model.MailFlag
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.ui.write.FontSizeOption
import com.navercorp.android.mail.ui.write.MailIntentData
import com.navercorp.android.mail.ui.write.TextColorOption
import local.attachment.AttachmentFileInfo
import mail.entity.MailEntity
import mail.task.MailContact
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
    // Both stay null when messageSerial is 0 or getMailData returns null, so every branch below
    // has to cope with a missing entity.
    var mailEntity: MailEntity? = null
    var attachments: List<AttachmentFileInfo>? = null

    if (messageSerial != 0) {
        mailRepository.getMailData(messageSerial, paragraphSerial, true)?.let { (entity, attachmentList) ->
            if (messageSerial < 0 && paragraphSerial == 3) {
                // The continuation runs in its own coroutine, so loading does not wait for it.
                // Zeroing originalSN makes originSN 0 below, which skips the origin-attachment
                // sync.
                viewModelScope.launch { initiateContinuation(this, this@initiateCoroutine, messageSerial) }
                entity.originalSN = 0
            }
            mailEntity = entity
            attachments = attachmentList
        }
    }

    // Both calls run only when an entity was loaded, and they run before the per-type branch sets
    // the title and body.
    mailEntity?.let { initOriginBody(insertedMessage, it, mailIntentData) }
    mailEntity?.let { initOriginRecipients(composeType, it) }

    // Newlines become breaks so the signature renders in the HTML body; for example "Kim\nTeam"
    // becomes "Kim<br>Team". With the signature off, no branch adds a signature block.
    val signatureBody = if (environmentRepository.useSignature.value) {
        environmentRepository.signature.value.replace("\n", "<br>")
    } else {
        ""
    }

    // These are reset before any branch adds attachments, so values from an earlier initialisation
    // do not reach the 10 MiB check further down.
    originSN = mailEntity?.originalSN ?: 0
    largeAttachmentCount = 0
    largeAttachmentSize = 0L
    normalAttachmentSize = 0L

    _attachmentFiles.value = mutableListOf()

    var composeBody = ""
    when (composeType) {
        ComposeType.DRAFT -> {
            originTitle = mailEntity?.subject ?: ""
            mailEntity?.htmlbody?.let { composeBody = insertIntoBody("", it) }
            originSecurityLevel = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value

            // DRAFT takes originAttachmentSize from the entity's status, the same field that is
            // tested for DRAFT_MEMO below.
            originAttachmentSize = mailEntity?.status ?: 0
            originSentTime = mailEntity?.sentTime ?: 0
            // Nothing is re-added without a context. An entry is skipped only when deleted is
            // exactly 1, and null counts as not deleted. Unlike forward, resend and edit, expired
            // large files are kept here.
            attachments?.let { list ->
                context?.let { ctx ->
                    list.forEach { local ->
                        if (local.deleted == null || local.deleted != 1) {
                            checkAndAddAttachment(ctx, info = local) { errMsg -> setDraftMessage(errMsg) }
                        }
                    }
                }
            }
            _writeToMeMode.value = MailFlag.DRAFT_MEMO.isSet(mailEntity?.status ?: 0)
        }

        ComposeType.REPLY -> {
            val baseSubject = mailEntity?.subject?.takeIf { it.isNotEmpty() } ?: ""
            // The regex strips every run of "RE:" or "FW:" anywhere in the subject, matching
            // case-sensitively, before one "RE: " is prefixed; for example "RE: FW: Lunch" becomes
            // "RE: Lunch".
            originTitle = "RE: " + baseSubject.replace("(RE:\\s*)+|(FW:\\s*)+".toRegex(), "")

            // The prefix is a blank line, then the optional signature block, then another break.
            // It is passed with the source message to getOriginalMessageString.
            var stringBuilder = "<br>"
            if (signatureBody.isNotEmpty()) {
                stringBuilder += ("<div data-workseditor=\"sign-content\"><br>$signatureBody<br></div>")
            }
            stringBuilder += "<br>"
            // Without an entity, composeBody stays empty and the signature prefix is dropped.
            mailEntity?.let { composeBody = getOriginalMessageString(stringBuilder, it) }
            originSecurityLevel = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0

            _writeToMeMode.value = false
        }

        // This branch builds the same subject and body as REPLY. Only initOriginRecipients, which
        // receives composeType, can treat the two differently.
        ComposeType.REPLY_ALL -> {
            val baseSubject = mailEntity?.subject?.takeIf { it.isNotEmpty() } ?: ""
            originTitle = "RE: " + baseSubject.replace("(RE:\\s*)+|(FW:\\s*)+".toRegex(), "")

            var stringBuilder = "<br>"
            if (signatureBody.isNotEmpty()) {
                stringBuilder += ("<div data-workseditor=\"sign-content\"><br>$signatureBody<br></div>")
            }
            stringBuilder += "<br>"
            mailEntity?.let { composeBody = getOriginalMessageString(stringBuilder, it) }
            originSecurityLevel = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0

            _writeToMeMode.value = false
        }

        ComposeType.FORWARD -> {
            val baseSubject = mailEntity?.subject?.takeIf { it.isNotEmpty() } ?: ""
            // For example, "RE: Plan" becomes "FW: Plan".
            originTitle = "FW: " + baseSubject.replace("(RE:\\s*)+|(FW:\\s*)+".toRegex(), "")

            var stringBuilder = "<br>"
            if (signatureBody.isNotEmpty()) {
                stringBuilder += ("<div data-workseditor=\"sign-content\"><br>$signatureBody<br></div>")
            }
            stringBuilder += "<br>"
            mailEntity?.let { composeBody = getOriginalMessageString(stringBuilder, it) }
            originSecurityLevel = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0

            if (context != null) {
                // Seconds are used so the value compares with bigFileExpireUnixTime. A null or 0
                // expiry means the file is kept, while expiry 1000 against a current time of 2000
                // skips it.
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
            _writeToMeMode.value = false
        }

        ComposeType.RESEND -> {
            originTitle = mailEntity?.subject ?: ""
            mailEntity?.htmlbody?.let { composeBody = insertIntoBody("", it) }
            originSecurityLevel = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
            // RESEND and EDIT differ from DRAFT only in a zero sent time, the filter for expired
            // large files and taking write-to-me from the caller.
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
            _writeToMeMode.value = isWriteToMe
        }

        ComposeType.EDIT -> {
            originTitle = mailEntity?.subject ?: ""
            mailEntity?.htmlbody?.let { composeBody = insertIntoBody("", it) }
            originSecurityLevel = mailEntity?.securityLevel ?: SecurityLevel.NORMAL.value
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
            _writeToMeMode.value = isWriteToMe
        }

        ComposeType.NEW -> {
            val title = mailIntentData?.subject ?: ""
            originTitle = title
            // Blank intent content becomes "". The signature is appended after it without the
            // leading breaks used in replies.
            composeBody = mailIntentData?.content?.takeIf { it.isNotEmpty() } ?: ""
            if (signatureBody.isNotEmpty()) {
                composeBody += (
                    "<div data-workseditor=\"sign-content\"><br>" +
                        signatureBody +
                        "<br></div>"
                    )
            }
            originSecurityLevel = SecurityLevel.NORMAL.value
            originAttachmentSize = 0
            originSentTime = 0
            _attachmentFiles.value = mutableListOf()
            // The intent's recipients fill the three rows, each checked as a typed address is, and
            // are (with its subject and body) the origin that hasUnsavedChanges compares.
            mailIntentData?.let { data ->
                originRecipients = data.toList
                originReferenceRecipients = data.ccList
                originHiddenReferenceRecipients = data.bccList
                // This is a local suspend function because checkEmailAvailable is called for each
                // address. Receivers with a null address are dropped, and a null name becomes "".
                suspend fun contacts(list: List<ReceiverAddress>) = list.mapNotNull { receiver ->
                    receiver.address?.let { MailContact(email = it, name = receiver.name ?: "", checkResult = checkEmailAvailable(it)) }
                }
                contacts(data.toList).forEach { addSenderRecipient(it) }
                contacts(data.ccList).forEach { addReferenceRecipient(it) }
                contacts(data.bccList).forEach { addHiddenReferenceRecipient(it) }
            }
            if (context != null) {
                mailIntentData?.attachments?.let { attSet ->
                    for (uriPair in attSet) {
                        // Each pair's first and second are passed through unchanged. Any failure
                        // ends up in _initiateErrorMessage through setUploadMessage.
                        addAttachment(context, uriPair.first, false, uriPair.second) { errMsg ->
                            setUploadMessage(errMsg)
                        }
                    }
                }
            }
            _writeToMeMode.value = isWriteToMe
        }
    }

    // Surrounding whitespace is removed before saved images are counted and the body becomes the
    // origin HTML.
    composeBody = composeBody.trim()

    // It is cleared first so that the focus check at the end only sees errors raised during this
    // initialisation.
    _attachmentError.value = null
    val imgCount = addSavedImageAttachments(composeBody)
    // This only runs for a message with an origin serial. A sync is triggered by any file with a
    // negative size, which is checked only when the body has saved images, or by normal
    // attachments above 10 * 1024 * 1024 = 10,485,760 bytes. The sync may rewrite composeBody.
    if (originSN != 0) {
        var large = false
        if (imgCount > 0) {
            for (a in _attachmentFiles.value) {
                if (a.fileSize < 0) large = true
            }
        }
        if (!large && normalAttachmentSize > 10 * 1024 * 1024) {
            large = true
        }
        if (large) {
            composeBody = syncOriginAttachments(composeBody)
        }
    }
    // This replaces an earlier write's files, and it captures the list after any sync above.
    originAttachments = _attachmentFiles.value.toMutableSet()
    updateTitle(originTitle)
    _originBodyHtml.value = composeBody
    // Every load flag and derived text is cleared, so the editor has to report the body and text
    // again for this session.
    _doneLoadBodyHtml.value = false
    _bodyText.value = ""
    _doneLoadBodyText.value = false
    _fullText.value = ""
    originBodyText = ""
    _doneLoadFullText.value = false
    _senderInputMode.value = ComposeDisplayMode.NORMAL
    _editorFontColor.value = TextColorOption.NONE
    _editorFontOptions.value = emptyList()
    _editorFontSize.value = FontSizeOption.NORMAL
    _sendError.value = null
    // editorReady is set before the signal is computed, so the signal becomes true only if the
    // page had already finished loading.
    editorReady = true
    _onPageFinishedSignal.value = pageFinished && editorReady
    resetAutoComplete()

    // Cancelling first keeps repeated initialisations from leaving duplicate collectors running on
    // viewModelScope.
    checkAttachmentSizeJob?.cancel()
    checkAttachmentSizeJob = viewModelScope.launch {
        DraftDebounceCollector(this@initiateCoroutine).collect()
    }
    autoCompleteRequestJob?.cancel()
    autoCompleteRequestJob = viewModelScope.launch {
        DraftDistinctCollector(this@initiateCoroutine).collect()
    }

    // Focus is requested only when no attachment error was recorded during initialisation.
    if (_attachmentError.value == null) {
        requestFocusAfterFirstEnter(true)
    }
    // This is cleared last, after all compose state is in place.
    _initializing.value = false
}

/**
 * This helper and the four below are identical: each writes to _initiateErrorMessage, so a later
 * error replaces an earlier one.
 */
private fun WriteViewModel.setUploadMessage(message: String) {
    _initiateErrorMessage.value = message
}

private fun WriteViewModel.setForwardMessage(message: String) {
    _initiateErrorMessage.value = message
}

private fun WriteViewModel.setDraftMessage(message: String) {
    _initiateErrorMessage.value = message
}

private fun WriteViewModel.setResendMessage(message: String) {
    _initiateErrorMessage.value = message
}

private fun WriteViewModel.setEditMessage(message: String) {
    _initiateErrorMessage.value = message
}
