/*
 * Holds a decoded read-status detail response that extends MailResponse.
 */
package app.data.read

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to 0 or a null recipient list.
 */
@Serializable
data class ReadStatusDetailModel(
    @SerialName("MailSN") val mailSN: Int = 0,
    @SerialName("MailCount") val mailCount: Int = 0,
    @SerialName("RcptList") val recipientList: List<ReadStatusDetailData>? = null
) : MailResponse()
