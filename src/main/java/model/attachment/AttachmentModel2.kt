/*
 * Decodes file-storage attachment fields with kotlinx.serialization and layers them onto the
 * entity that the base toRecord builds.
 */
package model.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mail.entity.NDriveAttachmentEntity

/**
 * The class serial name is the type discriminator that polymorphic decoding matches to pick this
 * subclass.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.attachment.MyBoxAttachmentModel")
data class AttachmentModel2(
    var filePath: String ?= null,
    var thumbUrl: String ?= null,
    var userIdx: Int ?= null,
    var ownerId: String ?= null,
    var ownerIdx: Int ?= null,
    var ownerIdcNo: Int ?= null,
    var shareNo: String ?= null,
    @SerialName("subpath")
    var subPath: String ?= null,
    var attachmentUrl: String ?= null
)
    : AttachmentModel()
{
    override fun toRecord(): NDriveAttachmentEntity {
        val record = super.toRecord()
        record.filePath = filePath
        record.thumbUrl = thumbUrl
        record.useridx = userIdx
        record.ownerid = ownerId
        record.owneridx = ownerIdx
        record.owneridcnum = ownerIdcNo
        // shareNo arrives as text: null stays null, while non-numeric text makes toInt throw
        // NumberFormatException and aborts the conversion.
        record.shareno = shareNo?.toInt()
        record.subpath = subPath
        return record
    }

    /**
     * Labels output with the serial name's short class name instead of the generated
     * AttachmentModel2 form.
     */
    override fun toString(): String {
        return "MyBoxAttachmentModel(filePath=$filePath, thumbUrl=$thumbUrl, userIdx=$userIdx, ownerId=$ownerId, ownerIdx=$ownerIdx, ownerIdcNo=$ownerIdcNo, shareNo=$shareNo, subPath=$subPath, attachmentUrl=$attachmentUrl)"
    }
}
