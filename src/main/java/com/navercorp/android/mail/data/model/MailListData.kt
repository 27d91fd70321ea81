/*
 * Shapes one Room query row for the mail list: the mail's embedded columns, its folder name, a
 * nullable sending status and its attachments.
 */
package com.navercorp.android.mail.data.model

import androidx.room.Embedded
import androidx.room.Relation
import local.attachment.AttachmentFileInfo
import mail.entity.AttachmentEntity
import mail.entity.MailBodyExcludeModel

/**
 * Room fills attachmentList from AttachmentEntity rows whose mailSN equals the embedded mail's
 * mailSN and reads them as AttachmentFileInfo.
 */
data class MailListData(
    @Embedded
    val mail: MailBodyExcludeModel,
    val folderName: String,
    val sendingStatus: Int?,
    @Relation(
        entity = AttachmentEntity::class,
        entityColumn = "mailSN",
        parentColumn = "mailSN",
    )
    val attachmentList: List<AttachmentFileInfo>,
)
