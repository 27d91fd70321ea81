/*
 * Immutable state for reading one mail: identifiers, sender, recipient lists, title, sent time,
 * attachments, body text and display flags. Every property has a default, so an empty instance can
 * be refined through copy.
 */
package app.login.status

import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ui.body.FontSize
import com.navercorp.android.mail.ui.common.UIText
import mail.task.MailContact

/**
 * Serial numbers default to -1, cc and bcc lists default to null, and attachmentFiles starts empty
 * but also accepts null.
 */
data class ReadMailBodyUiState(
    val mailSN: Int = -1,
    val mailStatus: Long? = null,
    val folderSN: Int = -1,
    val threadId: String? = null,
    val title: UIText = UIText.UITextString(""),
    val senderInfo: MailContact = MailContact(),
    val sentTime: String = "unknown",
    val recipients: List<MailContact> = listOf(),
    val referenceRecipients: List<MailContact>? = null,
    val hiddenReferenceRecipients: List<MailContact>? = null,
    val importantMail: Boolean = false,
    val groupSN: Int = -1,
    val attachmentFiles: List<AttachedFileModel>? = listOf(),
    val bodyContent: String? = null,
    val fontType: FontSize = FontSize.NORMAL,
    val isImpersonationMail: Boolean = false,
    val isScaleTxt: Boolean? = null,
    val isRead: Boolean = false,
)
