/*
 * Mailbox storage totals and per-folder usage, decoded with kotlinx.serialization under a fixed
 * serial name as a MailResponse.
 */
package app.settings.model

import app.error2.MailResponse
import com.navercorp.android.mail.data.model.FolderUsage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent fields decode to zero, an empty list or the string
 * "false"; the two flags stay strings, not booleans.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.settings.StorageAndFolderUsage")
data class StorageAndFolderUsage(
    val domainUnreadCount: Int = 0,
    val folderList: List<FolderUsage> = emptyList(),
    val hideSpamFolder: String = "false",
    val iDomainUse: String = "false",
    val lastMailSN: Int = 0,
    val totalSize: Long = 0L,
    val totalSizeMB: Long = 0L,
    val totalUnreadMail: Int = 0
) : MailResponse()
