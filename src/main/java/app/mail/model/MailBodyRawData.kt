/*
 * Carries a mail's preview, body and message id, and copies them onto the record built by the
 * parent's toRawData.
 */
package app.mail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.navercorp.android.mail.data.model.mail.MailBodyRawData")
data class MailBodyRawData(
    val preview: String? = "",
    val body: String? = "",
    val messageId: String? = "",
) : MailRawData() {
    fun toMessageRecord(
        isImageAllowed: Boolean,
    ) = super.toRawData().apply {
        hideImage = if (isImageAllowed) 1 else 0
        // The this@ label reads this class's value, because inside apply a bare name refers to the
        // record's own field.
        preview = this@MailBodyRawData.preview
        messageId = this@MailBodyRawData.messageId
        htmlbody = this@MailBodyRawData.body
    }
}
