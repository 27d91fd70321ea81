/*
 * Holds a folder's counts, type, parent link and collapsed flag, and reduces it to a FolderName
 * made of its number and name.
 */
package local.attachment

import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.model.ListType

data class FolderBasicInfo(
    val folderSN: Int,
    val folderName: String?,
    val totalMailCount: Int,
    val unreadMailCount: Int,
    val folderType: FolderType?,
    val listType: ListType,
    val parentFolderSN: Int?,
    val collapsed: Int?
) {
    fun toFolderSummary(): FolderName =
        FolderName(
            folderSN = folderSN,
            folderName = folderName,
        )

    /**
     * Null or 0 means expanded; any other value, such as 1, means collapsed.
     */
    val isCollapsed: Boolean
        get() = (this.collapsed ?: 0) != 0
}
