/*
 * Folder summary for the mail list: identity, type, unread and total counts, and sort order.
 */
package mail.task

import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.domain.toDomainSortMode
import local.attachment.FolderBasicInfo

data class MailListContainerTask(
    val folderSN: Int,
    val folderName: String,
    val folderType:  FolderType,
    val unReadCount: Int,
    val totalCount: Int,
    val orderType: SortOrder,
) {
    constructor(folderBasicInfo: FolderBasicInfo): this(
        folderSN = folderBasicInfo.folderSN,
        folderName = folderBasicInfo.folderName ?: "",
        folderType = folderBasicInfo.folderType ?: FolderType.SYSTEM,
        unReadCount = folderBasicInfo.unreadMailCount,
        totalCount = folderBasicInfo.totalMailCount,
        orderType = folderBasicInfo.listType.toDomainSortMode()
    )

}
