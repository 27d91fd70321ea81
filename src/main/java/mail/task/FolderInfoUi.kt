package mail.task

import com.navercorp.android.mail.ui.container.MailContainerType

/**
 * The folder a mail list shows: its serial number, the title of a sender (VIP) list, which is
 * empty for an ordinary folder, and the kind of box the folder is.
 */
data class FolderInfoUi(
    val folderSN: Int = -1,
    val title: String? = null,
    val folderSettings: MailContainerType = MailContainerType.FullMailBox,
)
