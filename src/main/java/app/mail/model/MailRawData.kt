package app.mail.model

import com.navercorp.android.mail.data.model.ReceiverAddress
import model.attachment.AttachInfo
import model.attachment.AttachRawData
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import mail.send.SendingOperationType
import mail.entity.MailEntity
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

    val spamType: SpamType? = null
) {

    // Matching is exact and case-sensitive. Flags are only ever set, never cleared, so a list
    // without an address leaves its earlier mark.
    fun markVips(vipList: List<String>) {
        fromAddress?.let { sender ->
            sender.emailAddress?.let {
                // Only the sender decides the mail-level vip flag. A VIP in to, cc or bcc marks
                // that recipient but leaves vip false.
                if (vipList.contains(it)) {
                    sender.setVipAddress(true)
                    vip = true
                }
            }
        }
        toList?.forEach { to ->
            to.address?.let {
                if (vipList.contains(it)) to.setVipAddress(true)
            }
        }
        ccList?.forEach { cc ->
            cc.address?.let {
                if (vipList.contains(it)) cc.setVipAddress(true)
            }
        }
        bccList?.forEach { bcc ->
            bcc.address?.let {
                if (vipList.contains(it)) bcc.setVipAddress(true)
            }
        }
    }

    // Builds the stored row. The subject is HTML-unescaped ("&amp;" becomes "&"), negative
    // importance and flags are stored as 0, snoozeTime is always the TYPE_NONE id and messageBody
    // is always empty.
    open fun toRawData(): MailEntity {
        return MailEntity(
            attachCount = this.attachCount,
            priorityLevel = this.priorityLevel,
            subject = StringEscapeUtils.unescapeHtml4(this.subject),
            null,
            null,
            toKeyword = this.toKeyword,
            bodyKeyword = this.bodyKeyword,
            searchBody = this.searchBody,
            searchAllKeyword = this.searchAllKeyword,
            threadCount = this.threadCount,
            attachSizeAll = this.attachSizeAll,
            simpleAttachInfo = this.simpleAttachInfo,
            receivedTime = this.receivedTime,
            accountId = this.accountId,
            securityLevel = this.securityLevel?.name ?: "NORMAL",
            dataSize = this.dataSize.toLong(),
            read = if (this.read) 1 else 0,
            createdTime = this.createdTime,
            updatedTime = this.updatedTime,
            syncTime = this.syncTime,
            snoozeTime = SendingOperationType.TYPE_NONE.getId(),
            vip = if (this.vip) 1 else 0,
            fromAddress = this.fromAddress?.let { sender ->
                Json.encodeToString(SenderAddress.serializer(), sender)
            },
            pageIndex = this.searchPage,
            fromPhotoUri = this.searchNameCardKeyword,
            gteNoti = 0,
            null,
            deleteOptions = this.statusCode,
            statusHex = this.spamType?.name,
            unreadCount = this.unreadCount,
            importance = this.importance.takeIf { it >= 0 } ?: 0,
            flags = this.flags.takeIf { it >= 0 } ?: 0,
            threadId = this.threadId,
            folderId = null,
            mimeSn = this.mimeSN,
            emailAddress = this.fromAddress?.emailAddress,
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
            recipientCount = this.recipientCount,
            readCount = this.readCount,
            totalReadStatus = this.totalReadStatus,
            replyCount = this.replyCount,
            sortChkPageIndex = this.pageIndex,
            0,
            messageBody = "",
            searchLimit = this.searchLimit
        )

    }


    companion object {
        /**
         * Filled with String.format, so id 42 gives "<LocalThreadID.42>".
         */
        const val LOCAL_THREAD_ID_FORMAT = "<LocalThreadID.%d>"
    }


}
