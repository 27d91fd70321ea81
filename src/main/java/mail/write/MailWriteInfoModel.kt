package mail.write

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null, and appSent to false; writeBody fills mailWriteBodyData.
 */
@Serializable
data class MailWriteInfoModel(
    @SerialName("writeBody")
    val mailWriteBodyData: MailWriteBodyData? = null,
    @SerialName("sendBlock")
    val sendBlock: SendBlock? = null,
    @SerialName("appSent")
    val appSent: Boolean = false
) : MailResponse()
