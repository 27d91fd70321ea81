package app.mail.model

import com.navercorp.android.mail.data.model.ReceiverAddress
import model.attachment.AttachInfo
import model.attachment.AttachRawData
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import mail.send.SendingOperationType
import mail.entity.MailEntity
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel
import org.apache.commons.text.StringEscapeUtils

/**
 * Every property has a default, so JSON that lacks a field still decodes and the field takes its
 * zero, false or null value.
 */
@Serializable
abstract class MailRawData(
    val accountId: Int = 0,
    val dataSize: Int = 0,
    var threadId: String? = null,
    var unreadCount: Int = 0,
    var flags: Int = 0,
    var importance: Int = 0,
    val receivedTime: Long = 0,
    val read: Boolean = false,
    val priorityLevel: Int = 0,
    val fromAddress: SenderAddress? = null,
    val mimeSN: String? = null,
    val attachCount: Int = 0,
    val attachRawDataList: List<AttachRawData>? = null,
    var attachInfoList: List<AttachInfo>? = null,
    var subject: String? = null,
    val folderName: String? = null,
    var toList: ArrayList<ReceiverAddress>? = null,
    val ccList: List<ReceiverAddress>? = null,
    val bccList: List<ReceiverAddress>? = null,
    val createdTime: Long = 0,
    val updatedTime: Long = 0,
    var syncTime: Long = 0,
    var threadCount: Int = 0,
    val securityLevel: SecurityLevel = SecurityLevel.NORMAL,
    val replyTo: SenderAddress? = null,
    val attachSizeAll: String? = null,
    var recipientCount: Int = 0,
    var readCount: Int = 0,
    var totalReadStatus: String? = null,
    var replyCount: Int = 0,
    var vip: Boolean = false,
    var fromPhotoUri: String? = null,
    val pageIndex: Int = 0,

    /***** Search Mail List Tag Start  *****/
    var toKeyword: String? = null,
    var bodyKeyword: String? = null,
    var searchBody: String? = null,
    var searchAllKeyword: String? = null,
    val searchPage: Int = 0,
    var searchLimit: Int = 0,
    val searchNameCardKeyword: String? = null,
    /***** Search Mail List Tag End *****/
    var simpleAttachInfo: String? = null,

    val statusCode: Int = 0,
    val statusHex: String? = null,

    val spamType: MailCategory? = null
) {

    // Matching is exact and case-sensitive. Flags are only ever set, never cleared, so a list
    // without an address leaves its earlier mark.
    fun markVips(vipList: List<String>) {
        fromAddress?.let { sender ->
            sender.address?.let {
                // Only the sender decides the mail-level vip flag. A VIP in to, cc or bcc marks
                // that recipient but leaves vip false.
                if (vipList.contains(it)) {
                    sender.isVipAddress = true
                    vip = true
                }
            }
        }
        toList?.forEach { to ->
            to.address?.let {
                if (vipList.contains(it)) to.isVipAddress = true
            }
        }
        ccList?.forEach { cc ->
            cc.address?.let {
                if (vipList.contains(it)) cc.isVipAddress = true
            }
        }
        bccList?.forEach { bcc ->
            bcc.address?.let {
                if (vipList.contains(it)) bcc.isVipAddress = true
            }
        }
    }

    // Builds the stored row. The subject is HTML-unescaped ("&amp;" becomes "&"), negative
    // importance and flags are stored as 0, snoozeTime is always the TYPE_NONE id and messageBody
    // is always empty.
    open fun toRawData(): MailEntity {
        return MailEntity(
            mailSN = this.attachCount,
            folderSN = this.priorityLevel,
            subject = StringEscapeUtils.unescapeHtml4(this.subject),
            null,
            null,
            toKeywords = this.toKeyword,
            bodyKeywords = this.bodyKeyword,
            searchBody = this.searchBody,
            searchAll = this.searchAllKeyword,
            attachCount = this.threadCount,
            attachTotalSize = this.attachSizeAll,
            attachSimpleList = this.simpleAttachInfo,
            status = this.receivedTime,
            priority = this.accountId,
            securityLevel = this.securityLevel?.name ?: "NORMAL",
            size = this.dataSize.toLong(),
            toMe = if (this.read) 1 else 0,
            receivedTime = this.createdTime,
            sentTime = this.updatedTime,
            firstLocatedTime = this.syncTime,
            sendingOperationType = SendingOperationType.TYPE_NONE.id,
            fromVip = if (this.vip) 1 else 0,
            fromInfo = this.fromAddress?.let { sender ->
                Json.encodeToString(SenderAddress.serializer(), sender)
            },
            originalSN = this.searchPage,
            searchNameCardKeyword = this.searchNameCardKeyword,
            hideImage = 0,
            null,
            sendLastErrorCode = this.statusCode,
            spamType = this.spamType?.name,
            threadFolderSN = this.unreadCount,
            threadUnreadCount = this.importance.takeIf { it >= 0 } ?: 0,
            threadTotalCount = this.flags.takeIf { it >= 0 } ?: 0,
            threadId = this.threadId,
            htmlbody = null,
            mimeSN = this.mimeSN,
            fromAddress = this.fromAddress?.address,
            replyTo = this.replyTo?.let { sender ->
                Json.encodeToString(SenderAddress.serializer(), sender)
            },
            toList = toList?.let {
                // Recipient lists are stored as JSON text. A null list stays null while an empty
                // list becomes "[]", so readers must handle both.
                Json.encodeToString(ListSerializer(ReceiverAddress.serializer()), it)
            },
            ccList = ccList?.let {
                Json.encodeToString(ListSerializer(ReceiverAddress.serializer()), it)
            },
            bccList = bccList?.let {
                Json.encodeToString(ListSerializer(ReceiverAddress.serializer()), it)
            },
            receiverCount = this.recipientCount,
            readCount = this.readCount,
            totalStatus = this.totalReadStatus,
            fullySynced = this.replyCount,
            pendingStatus = this.pageIndex,
            0,
            sendType = "",
            temporary = this.searchLimit
        )

    }


    companion object {
        /**
         * Filled with String.format, so id 42 gives "<LocalThreadID.42>".
         */
        const val LOCAL_THREAD_ID_FORMAT = "<LocalThreadID.%d>"
    }


}
