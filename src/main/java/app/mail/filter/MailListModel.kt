/*
 * Holds one decoded page of a mail list with its paging counters, header rows, VIP addresses and
 * photo map; applyToMails must run after decoding to hand the page-level data to each header.
 */
package app.mail.filter

import app.error2.MailResponse
import app.mail.model.MailHeaderRawData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the payload still decode.
 */
@Serializable
data class MailListModel(
    val currentTime: Long = 0,

    val folderName: String? = null,

    val lastPage: Long = 0,

    val listCount: Long = 0,

    val pageSize: Long = 0,

    val totalCount: Long = 0,

    val unreadCount: Long = 0,

    @SerialName("mailData")
    val mailDataList: List<MailHeaderRawData>? = null,

    @SerialName("importantAddressList")
    val vipAddressList: List<String>? = null,

    val emailPhotoMap: Map<String, String>? = null,

    val lastOffset: Int = 0
) : MailResponse() {


    /** Passes the VIP addresses and photo map of this page on to every mail header. */
    fun applyToMails(index: Int) {
        // A null mail list does nothing; otherwise each header gets the same index, list and map.
        this.mailDataList?.forEach { mail ->
            mail.normalizeHeader(index, this.vipAddressList, this.emailPhotoMap)
        }
    }
}
