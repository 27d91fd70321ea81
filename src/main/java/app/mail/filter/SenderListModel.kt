/*
 * Holds a decoded sender-list response: per-sender counts, mail headers grouped by a string key,
 * and a photo map. applyFolderSerial stamps the folder serial on every sender, then normalizes
 * each header with that serial, the important-sender addresses and the photos.
 */
package app.mail.filter

import app.error2.MailResponse
import app.mail.model.MailHeaderRawData
import app.mail.model.SenderAddress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import mail.entity.SenderEntity

@Serializable
data class SenderListModel(
    val lastOffset: Int = 0,
    val senderInfoList: List<Info>? = null,
    val mailListMap: Map<String, List<MailHeaderRawData>>? = null,
    val emailPhotoMap: Map<String, String>? = null,
) : MailResponse() {

    /**
     * The full address list is built before any header is normalized, so each header sees every
     * important sender; null lists or maps are skipped.
     */
    fun applyFolderSerial(folderSN: Int) {
        val list = mutableListOf<String>()
        senderInfoList?.forEach {
            it.folderSN = folderSN
            // Only the exact value "Y" counts; null addresses are dropped and duplicates kept.
            if (it.importantContactYn == "Y") it.fromAddress?.address?.let { addr ->
                list.add(
                    addr
                )
            }
        }
        mailListMap?.values?.forEach { mailList ->
            mailList.forEach { it.normalizeHeader(folderSN, list, emailPhotoMap) }
        }
    }

    @Serializable
    data class Info(
        val totalCount: Int = 0,
        val unreadCount: Int = 0,
        var folderSN: Int = 0,
        @SerialName("from") val fromAddress: SenderAddress? = null,
        val lastReceivedTime: Long = 0L,
        val importantContactYn: String? = null,
    ) {
        /**
         * A missing sender gives an empty address string and null JSON.
         */
        fun toSummary(serialNumber: Int): SenderEntity = SenderEntity(
            serialNumber,
            fromAddress?.address.orEmpty(),
            fromAddress?.let { Json.encodeToString(it) },
            lastReceivedTime,
            null,
            importantContactYn,
            totalCount,
            unreadCount,
        )
    }
}
