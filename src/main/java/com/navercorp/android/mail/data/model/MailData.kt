/*
 * Room query result that embeds a MailEntity column by column, together with its folder name,
 * sending status and attachments.
 */
package com.navercorp.android.mail.data.model

import androidx.room.Embedded
import androidx.room.Relation
import local.attachment.AttachmentFileInfo
import mail.entity.AttachmentEntity
import mail.entity.MailEntity

data class MailData(
    @Embedded val mail: MailEntity,
    val folderName: String,
    val sendingStatus: Int?,
    @Relation(
        entity = AttachmentEntity::class,
        parentColumn = "mailSN",
        entityColumn = "mailSN"
    )
    val attachmentList: List<AttachmentFileInfo>
)
