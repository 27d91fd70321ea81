package app.model2

import app.error2.MailResponse
import kotlinx.serialization.Serializable

/**
 * Answer of the read / mark status calls: the folders with their counts after the change.
 */
@Serializable
data class ResultWithFolderList(
    val folderList: List<FolderListResponse.FolderItem>? = null,
    val totalUnreadMail: Int = 0,
) : MailResponse()
