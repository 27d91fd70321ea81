/*
 * Holds one mail's header-level fields as nullable values and can turn the JSON text in fromInfo
 * into a SenderAddress. Each parse builds its own lenient Json instance, and a parse failure is
 * reported through MailLogger instead of being thrown to the caller.
 */
package mail.entity

import com.navercorp.android.mail.util.MailLogger
import kotlinx.serialization.json.Json
import app.mail.model.SenderAddress

data class MailBodyExcludeModel(
    val mailSN: Int?,

    val folderSN: Int?,

    val subject: String?,

    val preview: String?,

    val attachCount: Int?,

    val attachTotalSize: String?,

    val attachSimpleList: String?,

    val status: Long?,

    val priority: Int?,

    val toMe: Int?,

    val receivedTime: Long?,

    val sentTime: Long?,

    val firstLocatedTime: Long?,

    val sendingOperationType: Int?,

    val fromVip: Int?,

    val fromInfo: String?,

    val hideImage: Int?,

    val spamType: String?,

    val threadFolderSN: Int?,

    val threadUnreadCount: Int?,

    val threadTotalCount: Int?,

    val threadId: String?,

    val fromAddress: String?,

    val replyTo: String?,

    val toList: String?,

    val ccList: String?,

    val bccList: String?,

    val receiverCount: Int?,

    val readCount: Int?,

    val totalStatus: String?,

    val fullySynced: Int?,

    val pendingStatus: Int?,

    val retry: Int?,

    val sendType: String?,

    val temporary: Int?
) {
    // Decodes the JSON in fromInfo; null when it is missing or cannot be parsed.
    fun parseSenderInfo(): SenderAddress? {
        return try {
            this.fromInfo?.let {
                // ignoreUnknownKeys lets the stored JSON carry keys that SenderAddress does not
                // declare without failing the whole decode.
                Json { ignoreUnknownKeys = true }.decodeFromString(SenderAddress.serializer(), it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The raw fromInfo text goes into the report so the input that failed to parse can be
            // seen.
            MailLogger.reportWithThrowable(TAG, "MailBodyExcludeModel.getSenderAddress failed : [$fromInfo]", e)
            null
        }
    }

    companion object {
        /**
         * Tag passed to MailLogger with each failure report.
         */
        private const val TAG = "MailBodyExcludeModel"
    }
}
