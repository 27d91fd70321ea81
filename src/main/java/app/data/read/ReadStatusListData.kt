/*
 * Holds one serializable row of read-receipt data for a sent mail and turns it into a MailEntity
 * for display. Only toDisplayData reads the fields, copying the identifiers, counts and sent time
 * and leaving most entity fields null.
 */
package app.data.read

import kotlinx.serialization.Serializable
import mail.entity.MailEntity
import mail.send.SendingOperationType
import org.apache.commons.text.StringEscapeUtils

/**
 * Every property has a default, so keys missing from serialized input decode to 0, false or null
 * rather than failing.
 */
@Serializable
data class ReadStatusListData(
    val mailSN: Int = 0,
    val messageID: String? = null,
    val receiverCount: Int = 0,
    val readCount: Int = 0,
    val totalStatus: String? = null,
    val subject: String? = null,
    val isReserved: Boolean = false,
    val sentTime: Long = 0,
    val isSaveSentMail: Boolean = false,
    val isSavingReceiptInfo: Boolean = false,
    val isBulkReceiptInfo: Boolean = false,
    val iconType: String? = null,
    val isDelayDelivery: Boolean = false,
    val rcptName: String? = null,
    val rcptAddress: String? = null,
    val status: String? = null,
    val dsnSentTime: Long = 0,
    val readTime: Long = 0,
    val availableCancel: String? = null,
    val receiveStatus: String? = null,
    val readTimeStringForMobile: String? = null,
    val sentTimeStringForMobile: String? = null,
) {
    /**
     * Builds a new entity on each call. A null or empty subject becomes "", and any other subject
     * has HTML4 entities unescaped, so "A &amp; B" becomes "A & B". sentTime fills both sentTime
     * and firstLocatedTime.
     */
    fun toDisplayData(): MailEntity {
        // folderSN is always 2 and threadFolderSN always -1, whatever the row holds. Only mailSN,
        // messageID, receiverCount, readCount, status, sentTime and subject come from this object.
        return MailEntity(
            mailSN = mailSN,
            folderSN = 2,
            subject = if (!subject.isNullOrEmpty()) StringEscapeUtils.unescapeHtml4(subject) else "",
            preview = null,
            messageId = messageID,
            toKeywords = null,
            bodyKeywords = null,
            searchBody = null,
            searchAll = null,
            attachCount = null,
            attachTotalSize = null,
            attachSimpleList = null,
            status = null,
            priority = null,
            securityLevel = null,
            size = null,
            toMe = null,
            receivedTime = null,
            sentTime = sentTime,
            firstLocatedTime = sentTime,
            // A plain mail (no send in progress), as the receipt list's query selects.
            sendingOperationType = SendingOperationType.TYPE_NONE.id,
            fromVip = null,
            fromInfo = null,
            originalSN = null,
            searchNameCardKeyword = null,
            hideImage = null,
            sendKey = null,
            sendLastErrorCode = null,
            spamType = null,
            threadFolderSN = -1,
            threadUnreadCount = null,
            threadTotalCount = null,
            threadId = null,
            htmlbody = null,
            mimeSN = null,
            fromAddress = null,
            replyTo = null,
            toList = null,
            ccList = null,
            bccList = null,
            receiverCount = receiverCount,
            readCount = readCount,
            totalStatus = status,
            fullySynced = null,
            pendingStatus = null,
            retry = null,
            sendType = null,
            temporary = null,
        )
    }
}
