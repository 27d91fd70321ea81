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

    /**
     * Base fields come from super.toDto(); this class's fields are then set on that object.
     */
    override fun toDto()= super.toDto().apply {
        setStoredPath(this@AttachInfo.storedPath)
        // The deleted flag is stored as 1 or 0
        setDeleted(if (this@AttachInfo.deleted) 1 else 0)
        // Stored as decimal text: 512 becomes "512".
        setContentOffset(this@AttachInfo.contentOffset.toString())
        setMimeSN(this@AttachInfo.mimeSN)
        setFolderSN(this@AttachInfo.folderSN)
        setSubject(this@AttachInfo.subject)
        // The sender address is stored as JSON
        setFromAddress(Json.encodeToString(SenderAddress.serializer().nullable,this@AttachInfo.fromAddress))
    }

    /**
     * Summaries add only the deleted flag, offset and mimeSN; subject, sender, path and folder
     * stay out.
     */
    override fun toSummary()=super.toSummary().apply {
        setDeleted(if (this@AttachInfo.deleted) 1 else 0)
        setContentOffset(this@AttachInfo.contentOffset.toString())
        setMimeSN(this@AttachInfo.mimeSN)
    }
}
