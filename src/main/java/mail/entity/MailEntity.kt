package mail.entity

import app.data.read.ReadStatusDetailData
import app.data.read.ReadStatusListData
import app.mail.model.SenderAddress
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.util.MailLogger
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.apache.commons.text.StringEscapeUtils

/**
 * Representation of a Mail entry in the local database.
 *
 * @property fromInfo json
 * @property toList json
 * @property ccList json
 * @property bccList json
 */
@Entity(
    tableName = "Mail",
    primaryKeys = ["mailSN"],
    indices = [
        Index(name = "IDX_FROM_ADDRESS", value = ["fromAddress"]),
        Index(name = "IDX_MAIL_SENT_TIME", value = ["receivedTime"]),
        Index(name = "IDX_MAIL_RECEIVED_TIME", value = ["sentTime"]),
    ]
)
/**
 * All columns are nullable, so Room's defaultValue only lands in the schema. An entity inserted
 * through Room with a null field stores NULL, not the default. Being a data class, equals and
 * hashCode cover every column, htmlbody included.
 */
data class MailEntity(
    var mailSN: Int?,
    @ColumnInfo(defaultValue = "0") var folderSN: Int?,
    var subject: String?,          // subject: String
    var preview: String?,          // preview: String
    var messageId: String?,        // messageId: String
    var toKeywords: String?,       // toKeywords: String
    var bodyKeywords: String?,     // bodyKeywords: String
    var searchBody: String?,       // searchBody: String
    var searchAll: String?,        // searchAll: String
    @ColumnInfo(defaultValue = "0") var attachCount: Int?,      // attachCount: Int
    var attachTotalSize: String?,  // attachTotalSize: String
    var attachSimpleList: String?,
    @ColumnInfo(defaultValue = "0") var status: Long?,
    @ColumnInfo(defaultValue = "0") var priority: Int?,          // priority: Int
    var securityLevel: String?,
    @ColumnInfo(defaultValue = "0") var size: Long?,             // size: Long

    @ColumnInfo(defaultValue = "0") var toMe: Int?,
    @ColumnInfo(defaultValue = "0") var receivedTime: Long?,
    @ColumnInfo(defaultValue = "0") var sentTime: Long?,

    @ColumnInfo(defaultValue = "0") var firstLocatedTime: Long?,
    @ColumnInfo(defaultValue = "0") var sendingOperationType: Int?,
    @ColumnInfo(defaultValue = "0") var fromVip: Int?,
    var fromInfo: String?,
    @ColumnInfo(defaultValue = "0") var originalSN: Int?,
    var searchNameCardKeyword: String?,  // searchNameCardKeyword: String

    @ColumnInfo(defaultValue = "0") var hideImage: Int?,
    var sendKey: String?,          // sendKey: String

    @ColumnInfo(defaultValue = "0") var sendLastErrorCode: Int?,    // sendLastErrorCode: Int
    var spamType: String?,         // spamType: String

    //thread
    @ColumnInfo(defaultValue = "-1") var threadFolderSN: Int?,
    @ColumnInfo(defaultValue = "0") var threadUnreadCount: Int?, // threadUnreadCount: Int
    @ColumnInfo(defaultValue = "0") var threadTotalCount: Int?,    // threadTotalCount: Int

    //body info
    var threadId: String?,         // threadId: String
    var htmlbody: String?,         // htmlbody: String
    var mimeSN: String?,           // mimeSN: String

    //sender and receiver
    var fromAddress: String?,
    var replyTo: String?,          // replyTo: String
    var toList: String?,           // toList: json(ReceiverAddress)
    var ccList: String?,           // ccList: json(ReceiverAddress)
    var bccList: String?,          // bccList: json(ReceiverAddress)

    //read status
    @ColumnInfo(defaultValue = "0") var receiverCount: Int?,         // receiverCount: Int
    @ColumnInfo(defaultValue = "0") var readCount: Int?,             // readCount: Int
    var totalStatus: String?,          // totalStatus: String

    @ColumnInfo(defaultValue = "0") var fullySynced: Int?,

    @ColumnInfo(defaultValue = "0") var pendingStatus: Int?,

    @ColumnInfo(defaultValue = "0") var retry: Int?,

    var sendType: String?,

    @ColumnInfo(defaultValue = "0") var temporary: Int?,
) {
    /**
     * Parses the [fromInfo] JSON string into a [SenderAddress] object.
     *
     * Logs any exception that occurs during decoding and returns `null` in that case.
     *
     * @return the decoded [SenderAddress], or `null` if parsing fails or [fromInfo] is `null`.
     */
    fun getSenderAddress(): SenderAddress? {
        // A null fromInfo returns null without logging. Only a present but undecodable value is
        // reported.
        val rawValue = fromInfo ?: return null

        return try {
            // ignoreUnknownKeys lets stored JSON carry keys that SenderAddress lacks without
            // failing the decode.
            Json { ignoreUnknownKeys = true }.decodeFromString<SenderAddress>(rawValue)
        } catch (e: Exception) {
            // The failure is swallowed, so callers cannot tell malformed JSON from an absent
            // fromInfo.
            e.printStackTrace()
            MailLogger.reportWithThrowable(
                TAG,
                "MailEntity.getSenderAddress(), fromInfo decode failed [$rawValue]",
                e
            )
            null
        }
    }

    /**
     * Updates the [toList], [ccList], and [bccList] JSON strings with read status information
     * from [readStatus].
     *
     * The logic:
     * 1. Decode [toList], [ccList], [bccList] into [ReceiverAddress] lists.
     * 2. If the cancel value of [readStatus] is `"Y"` (ignoring case),
     *    the result is `receiverCount - readCount`, otherwise 0.
     * 3. Find the [ReceiverAddress] whose address matches the recipient address of [readStatus]
     *    and update its address, name, read time and cancelable flag.
     *    if there is no matching receiver, add new receiver into to list.
     * 4. Re-encode and save the lists.
     *
     * @return `receiverCount - readCount` when cancelable, otherwise 0.
     */
    fun applyReadStatus(readStatus: ReadStatusListData): Int {
        // A failed decode leaves the list null. For to, cc and bcc this keeps the stored string
        // untouched on save. A null toList becomes a new list once an unmatched address appears.
        var f_toList: MutableList<ReceiverAddress>? = this.toList?.let { rawValue ->
            try {
                Json { ignoreUnknownKeys = true }.decodeFromString<MutableList<ReceiverAddress>>(rawValue)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailEntity.applyReadStatus, toList decode failed [$rawValue]", e)
                null
            }
        } //받는 사람 목록
        val f_ccList: MutableList<ReceiverAddress>? = this.ccList?.let { rawValue ->
            try {
                Json { ignoreUnknownKeys = true }.decodeFromString<MutableList<ReceiverAddress>>(rawValue)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailEntity.applyReadStatus, ccList decode failed [$rawValue]", e)
                null
            }
        } //참조 목록
        val f_bccList: MutableList<ReceiverAddress>? = this.bccList?.let { rawValue ->
            try {
                Json { ignoreUnknownKeys = true }.decodeFromString<MutableList<ReceiverAddress>>(rawValue)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailEntity.applyReadStatus, bccList decode failed [$rawValue]", e)
                null
            }
        } //숨은 참조 목록

        // Example: receiverCount 5, readCount 2 and cancel value "y" give 3. Any other value, or
        // null, gives 0. The difference is not clamped, so readCount above receiverCount yields a
        // negative count.
        val readStatusUnreadCount = readStatus.availableCancel?.let { param ->
            if (param.equals("Y", true)) readStatus.receiverCount - readStatus.readCount else 0
        } ?: 0
        // With a null rcptAddress no receiver is touched, but the lists are still re-encoded and
        // the count is still returned.
        val address = readStatus.rcptAddress

        address?.let {
            var receiverAddress: ReceiverAddress? = null

            // The lists are searched to, cc, bcc in that order and the first match wins. An
            // address present in both to and cc updates only the to entry.
            f_toList?.forEach { if (receiverAddress == null && it.address == address) receiverAddress = it }
            f_ccList?.forEach { if (receiverAddress == null && it.address == address) receiverAddress = it }
            f_bccList?.forEach { if (receiverAddress == null && it.address == address) receiverAddress = it }

            // An unmatched recipient is appended to the to list, which is created when toList was
            // null. An undecodable toList keeps its stored text.
            if (receiverAddress == null) {
                val newReceiver = ReceiverAddress()
                (f_toList ?: ArrayList<ReceiverAddress>().also { if (this.toList == null) f_toList = it }).add(newReceiver)
                receiverAddress = newReceiver
            }
            // receiverAddress is a local captured and reassigned inside lambdas, so it cannot be
            // smart-cast. It is non-null here because the branch above assigns it.
            receiverAddress!!.apply {
                this.address = it
                // HTML entities in the name are decoded, for example "&amp;" becomes "&".
                this.name = StringEscapeUtils.unescapeHtml4(readStatus.rcptName)
                this.readTime = readStatus.readTime
                // Cancelable needs both a "Y" cancel value and a positive count. With 5 receivers
                // and 5 reads it is false.
                this.cancelable = readStatus.availableCancel?.let { param ->
                    if (param.equals("Y", true)) readStatusUnreadCount > 0 else false
                } ?: false
            }
        }
        //save lists (to, cc, bcc)
        f_toList?.let { this.toList = Json.encodeToString(it) }
        // Lists are re-encoded with the default Json, so keys that the lenient decode skipped are
        // dropped from the stored string. A list that failed to decode keeps its original text.
        this.ccList = if (f_ccList == null) this.ccList else Json.encodeToString(f_ccList)
        this.bccList = if (f_bccList == null) this.bccList else Json.encodeToString(f_bccList)

        // This is the count computed from readStatus alone, whether or not a receiver was updated.
        return readStatusUnreadCount
    }

    /**
     * Applies each entry of [readStatusList] to the matching receiver in [toList], [ccList] or [bccList],
     * adding a new receiver to the to list when none matches, and saves the lists again.
     *
     * @return the number of entries whose cancel value is `"Y"`.
     */
    fun applyReadStatusList(readStatusList: List<ReadStatusDetailData>): Int {

        // Decoding follows the same rules as applyReadStatus. A null toList becomes a new list once
        // an unmatched recipient appears.
        var f_toReceiverList: MutableList<ReceiverAddress>? = this.toList?.let { rawValue ->
            try {
                Json { ignoreUnknownKeys = true }.decodeFromString<MutableList<ReceiverAddress>>(rawValue)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailEntity.applyReadStatus(List), toList decode failed [$rawValue]", e)
                null
            }
        } //받는 사람 목록
        val f_ccReceiverList: MutableList<ReceiverAddress>? = this.ccList?.let { rawValue ->
            try {
                Json { ignoreUnknownKeys = true }.decodeFromString<MutableList<ReceiverAddress>>(rawValue)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailEntity.applyReadStatus(List), ccList decode failed [$rawValue]", e)
                null
            }
        } //참조 목록
        val f_bccReceiverList: MutableList<ReceiverAddress>? = this.bccList?.let { rawValue ->
            try {
                Json { ignoreUnknownKeys = true }.decodeFromString<MutableList<ReceiverAddress>>(rawValue)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailEntity.applyReadStatus(List), bccList decode failed [$rawValue]", e)
                null
            }
        } //숨은 참조 목록

        // This counts entries whose cancel value is exactly "Y". Unlike applyReadStatus, the
        // comparison is case-sensitive. Entries with a null address are skipped and not counted. A
        // repeated address counts once per entry.
        var unreadCount = 0
        readStatusList.forEach { readStatusItem ->
            readStatusItem.recipientAddress?.let { address ->
                var receiverAddress: ReceiverAddress? = null

                // First match wins in to, cc, bcc order. A later entry with an address added
                // earlier in this loop finds that new receiver in the to list instead of adding a
                // second one.
                f_toReceiverList?.forEach { if (receiverAddress == null && it.address == address) receiverAddress = it }
                f_ccReceiverList?.forEach { if (receiverAddress == null && it.address == address) receiverAddress = it }
                f_bccReceiverList?.forEach { if (receiverAddress == null && it.address == address) receiverAddress = it }

                // A new receiver goes into the to list, even if the status concerns a cc or bcc
                // recipient.
                if (receiverAddress == null) {
                    val newReceiver = ReceiverAddress()
                    (f_toReceiverList ?: ArrayList<ReceiverAddress>().also { if (this.toList == null) f_toReceiverList = it }).add(newReceiver)
                    receiverAddress = newReceiver
                }
                // The `!!` is needed because the captured local cannot be smart-cast. It is
                // assigned just above.
                receiverAddress!!.apply {
                    this.address = address
                    this.name = StringEscapeUtils.unescapeHtml4(readStatusItem.recipientName)
                    this.readTime = readStatusItem.readTime
                    this.cancelable = readStatusItem.availableCancel?.let { param ->
                        if (param == "Y") {
                            // The count rises inside the same check that sets cancelable, so the
                            // two always agree per entry.
                            unreadCount++
                            true
                        } else {
                            false
                        }
                    } ?: false
                    // For "BEFORE_SEND", the reserved flag is checked before the delay flag. With
                    // both set the result is "BEFORE_SEND_RESERVED". With neither set the status
                    // stays "BEFORE_SEND". Any other status is copied unchanged.
                    this.readStatus =
                        if (readStatusItem.status == "BEFORE_SEND") {
                            if (readStatusItem.isReserved)
                                "BEFORE_SEND_RESERVED"
                            else
                                if (readStatusItem.isDelayDelivery)
                                    "BEFORE_SEND_WAITING"
                                else
                                    readStatusItem.status
                        } else {
                            readStatusItem.status
                        }
                    // This overwrites the receiver's messageId on every matched entry, even with
                    // null.
                    this.messageId = readStatusItem.messageID
                }
            }
        }
        //save lists (to, cc, bcc)
        f_toReceiverList?.let { this.toList = Json.encodeToString(it) }
        // These save rules match applyReadStatus: undecodable lists keep their text, and others
        // lose unknown keys.
        this.ccList = if (f_ccReceiverList == null) this.ccList else Json.encodeToString(f_ccReceiverList)
        this.bccList = if (f_bccReceiverList == null) this.bccList else Json.encodeToString(f_bccReceiverList)

        return unreadCount
    }

    /**
     * Converts this [MailEntity] to a [ConversationUpdateModel] projection,
     * containing the header fields and the thread fields.
     */
    fun toSummary(): ConversationUpdateModel {
        // This holds header and thread columns only. Body, threadId, mimeSN, fromAddress, replyTo,
        // recipient lists, read counters and sync flags are not carried.
        return ConversationUpdateModel(
            mailSN = mailSN,
            folderSN = folderSN,
            subject = subject,
            preview = preview,
            messageId = messageId,
            toKeywords = toKeywords,
            bodyKeywords = bodyKeywords,
            searchBody = searchBody,
            searchAll = searchAll,
            attachCount = attachCount,
            attachTotalSize = attachTotalSize,
            attachSimpleList = attachSimpleList,
            status = status,
            priority = priority,
            securityLevel = securityLevel,
            size = size,
            toMe = toMe,
            receivedTime = receivedTime,
            sentTime = sentTime,
            firstLocatedTime = firstLocatedTime,
            sendingOperationType = sendingOperationType,
            fromVip = fromVip,
            fromInfo = fromInfo,
            originalSN = originalSN,
            searchNameCardKeyword = searchNameCardKeyword,
            hideImage = hideImage,
            sendKey = sendKey,
            sendLastErrorCode = sendLastErrorCode,
            spamType = spamType,
            threadFolderSN = threadFolderSN,
            threadUnreadCount = threadUnreadCount,
            threadTotalCount = threadTotalCount
        )
    }

    /**
     * Converts this entity to a [MailBodyInsertModel].
     * Copies all fields except [sendingOperationType] and [sendKey].
     */
    fun toDetail(): MailBodyInsertModel {
        return MailBodyInsertModel(
            mailSN = mailSN,
            folderSN = folderSN,
            subject = subject,
            preview = preview,
            messageId = messageId,
            toKeywords = toKeywords,
            bodyKeywords = bodyKeywords,
            searchBody = searchBody,
            searchAll = searchAll,
            attachCount = attachCount,
            attachTotalSize = attachTotalSize,
            attachSimpleList = attachSimpleList,
            status = status,
            priority = priority,
            securityLevel = securityLevel,
            size = size,
            toMe = toMe,
            receivedTime = receivedTime,
            sentTime = sentTime,
            firstLocatedTime = firstLocatedTime,
            fromVip = fromVip,
            fromInfo = fromInfo,
            originalSN = originalSN,
            searchNameCardKeyword = searchNameCardKeyword,
            hideImage = hideImage,
            sendLastErrorCode = sendLastErrorCode,
            spamType = spamType,
            threadFolderSN = threadFolderSN,
            threadUnreadCount = threadUnreadCount,
            threadTotalCount = threadTotalCount,

            threadId = threadId,
            htmlbody = htmlbody,
            mimeSN = mimeSN,

            fromAddress = fromAddress,
            replyTo = replyTo,
            toList = toList,
            ccList = ccList,
            bccList = bccList,

            receiverCount = receiverCount,
            readCount = readCount,
            totalStatus = totalStatus,

            fullySynced = fullySynced,
            pendingStatus = pendingStatus,
            retry = retry,
            sendType = sendType,
            temporary = temporary
        )
    }

    /**
     * Converts this [MailEntity] to a [MailBodyUpdateModel], keeping only a subset of the fields
     * and omitting read-tracking or temporary metadata.
     */
    fun toCompact(): MailBodyUpdateModel {
        // Besides read-tracking and temporary fields, this also leaves out preview, attachCount,
        // firstLocatedTime, fromVip, sendingOperationType, sendKey, spamType, the thread columns,
        // threadId, mimeSN and fromAddress.
        return MailBodyUpdateModel(
            mailSN = mailSN,
            folderSN = folderSN,
            subject = subject,
            messageId = messageId,
            toKeywords = toKeywords,
            bodyKeywords = bodyKeywords,
            searchBody = searchBody,
            searchAll = searchAll,
            attachTotalSize = attachTotalSize,
            attachSimpleList = attachSimpleList,
            status = status,
            priority = priority,
            securityLevel = securityLevel,
            size = size,
            toMe = toMe,
            receivedTime = receivedTime,
            sentTime = sentTime,
            fromInfo = fromInfo,
            originalSN = originalSN,
            searchNameCardKeyword = searchNameCardKeyword,
            hideImage = hideImage,
            sendLastErrorCode = sendLastErrorCode,
            htmlbody = htmlbody,
            replyTo = replyTo,
            toList = toList,
            ccList = ccList,
            bccList = bccList,
            fullySynced = fullySynced
        )
    }

    // This carries exactly the columns that applyReadStatus and applyReadStatusList rewrite, plus
    // status and the read counters. It has no folder, time or body data.
    fun toStatusInfo(): MailReadStatusUpdateModel {
        return MailReadStatusUpdateModel(
            mailSN = mailSN,
            status = status,
            toList = toList,
            ccList = ccList,
            bccList = bccList,
            receiverCount = receiverCount,
            readCount = readCount,
            totalStatus = totalStatus
        )
    }

    // These are header columns without thread counts, body or recipient lists.
    fun toListItem(): MailSearchEntry {
        return MailSearchEntry(
            mailSN,
            folderSN,
            subject,
            preview,
            messageId,
            toKeywords,
            bodyKeywords,
            searchBody,
            searchAll,
            attachCount,
            attachTotalSize,
            attachSimpleList,
            status,
            priority,
            securityLevel,
            size,
            toMe,
            receivedTime,
            sentTime,
            firstLocatedTime,
            sendingOperationType,
            fromVip,
            fromInfo,
            originalSN,
            searchNameCardKeyword,
            hideImage,
            sendKey,
            sendLastErrorCode,
            spamType,
        )
    }

    // This matches toListItem except that fromInfo is not copied.
    fun toPreviewItem(): MailSearchEntryCompat {
        return MailSearchEntryCompat(
            mailSN,
            folderSN,
            subject,
            preview,
            messageId,
            toKeywords,
            bodyKeywords,
            searchBody,
            searchAll,
            attachCount,
            attachTotalSize,
            attachSimpleList,
            status,
            priority,
            securityLevel,
            size,
            toMe,
            receivedTime,
            sentTime,
            firstLocatedTime,
            sendingOperationType,
            fromVip,
            originalSN,
            searchNameCardKeyword,
            hideImage,
            sendKey,
            sendLastErrorCode,
            spamType,
        )
    }
    // TAG names this entity in MailLogger reports from the decode failures above.
    companion object {
        /** Log tag for this entity. */
        private const val TAG = "MailEntity"
    }
}
