/*
 * Holds one mail list row; most fields are fixed, but read state sits in Compose MutableState so
 * setting isRead updates observing UI in place, without a new instance.
 */
package mail.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.mail.model.MailCategory
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ui.common.UIText

data class MailItemForListTask(
    val mailSN: Int,
    val threadID: String?,
    val threadSN: Int = 0,
    val sender: MailContact,
    val to: List<MailContact>,
    val cc: List<MailContact>? = null,
    val bcc: List<MailContact>? = null,
    var title: UIText,
    val description: String,
    val time: Long,
    var selectFavorite: Boolean = false,
    val markedImportant: Boolean = false,
    val selected: Boolean = false,
    val folderSN: Int,
    val folderName: String,
    val attachmentFiles: List<AttachedFileModel>? = null,
    val previewAttachmentFiles: List<AttachedFileModel>? = null,
    val bundleCount: Int = 1,
    val bundleUnreadCount: Int = 0,
    val mailType: MailItemType,
    val spamType: MailCategory?,
    val status: Long,
    val requestStatus: MailRequestStatus,
    private val isReadInitValue: Boolean,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; a copy starts again
     * from isReadInitValue, not from the current isRead.
     */
    private val isReadState: MutableState<Boolean> = mutableStateOf(isReadInitValue)

    var isRead: Boolean
        get() = isReadState.value
        set(value) {
            isReadState.value = value
        }
}
