package com.navercorp.android.mail.data.model

import androidx.annotation.StringRes
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.Folder.Companion.toServerCode

/**
 * The fixed folders the app keeps beside the server's list: the whole mailbox (-1), the unread
 * mails (-2), whose counts FolderRepository sums from the server's folders, and the title row of
 * the user's mailing groups (-1000) in the folder drawer.
 */
enum class MailFolderType(val folderSN: Int, @StringRes val nameResId: Int, val folderType: FolderType) {
    TOTAL(-1, R.string.folder_name_total, FolderType.VIRTUAL),
    UNREAD(-2, R.string.folder_name_unread, FolderType.VIRTUAL),
    MY_MAILING_GROUP(-1000, R.string.folder_name_my_mailing_group, FolderType.VIRTUAL);

    // Ordered as the server orders folders.
    val sortKey: Int get() = folderSN.toServerCode()
}
