/*
 * Holds the data for one stored attachment and extends AttachmentModel. Its two overrides take the
 * objects built by the base toDto and toSummary and copy its own fields onto them, converting
 * types along the way. The full DTO receives every field except showTextLink. The summary receives
 * only the deleted flag, the offset and mimeSN.
 */
package model.attachment

import app.mail.model.SenderAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

@Serializable
data class AttachInfo(
    var contentOffset: Int = 0,
    var deleted: Boolean = false,
    val storedPath: String? = null,
    var mimeSN: String? = null,
    var folderSN: Int = 0,
    var subject: String? = null,
    var fromAddress: SenderAddress? = null,
    val showTextLink:Boolean=false) : AttachmentModel() {

    override fun toDto()= super.toDto().apply {
        storedPath = this@AttachInfo.storedPath
        // The deleted flag is stored as 1 or 0
        deleted = if (this@AttachInfo.deleted) 1 else 0
        // The offset is stored as its decimal string, so 0 becomes "0".
        contentOffset = this@AttachInfo.contentOffset.toString()
        mimeSN = this@AttachInfo.mimeSN
        folderSN = this@AttachInfo.folderSN
        subject = this@AttachInfo.subject
        // The sender address is stored as JSON
        fromAddress = Json.encodeToString(SenderAddress.serializer().nullable,this@AttachInfo.fromAddress)
    }

    override fun toSummary()=super.toSummary().apply {
        deleted = if (this@AttachInfo.deleted) 1 else 0
        contentOffset = this@AttachInfo.contentOffset.toString()
        mimeSN = this@AttachInfo.mimeSN
    }
}
