/*
 * Holds the decoded read-mail response, covering the opened mail, its thread, the neighbouring
 * mails, sender data and an attachment summary, with every field defaulted so that absent JSON
 * keys still decode.
 */
package app.data.read

import app.error2.MailResponse
import app.mail.model.EmailInfo
import app.mail.model.MailBodyRawData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.attachment.AttachRawData

/**
 * Extends MailResponse, and myboxServer is filled from the JSON key "ndriveServer".
 */
@Serializable
data class ReadMailModel(
    val fromAddressData: ReadFromAddressData? = null,
    val currentTime : String? = null,
    val mailInfo : MailBodyRawData? = null,
    val threadTotalCount : Int = 0,
    val threadData : List<MailBodyRawData>? = null,
    val prevMailData : MailBodyRawData? = null,
    val nextMailData : MailBodyRawData? = null,
    val attachList : ReadAttachList? = null,
    @SerialName("ndriveServer")
    val myboxServer: String? = null,
    val hideImage: Boolean = false, // 이미지 숨김처리
    val emailListFromMail: Map<String,EmailInfo>? = null
    ):MailResponse() {
    /**
     * The attachment list comes from the key "attachInfo" and stays null when absent, while both
     * counts default to 0.
     */
    @Serializable
    class ReadAttachList(
        val attachCount: Int = 0,
        val attachSizeAll: Int = 0,
        @SerialName("attachInfo")
        val attachRawDataList: List<AttachRawData>? = null
    )
}
