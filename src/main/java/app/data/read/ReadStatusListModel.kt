/*
 * Holds a decoded read-status list response extending MailResponse.
 */
package app.data.read

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing mailData key yields null.
 */
@Serializable
data class ReadStatusListModel(
    @SerialName("mailData") val readStatusDataList: List<ReadStatusListData>? = null
) : MailResponse()
