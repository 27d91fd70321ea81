package app.countupdater

/**
 * A folder's mail counts as FolderDao.getMailCounts reads them: folderSN, totalMailCount and
 * unreadMailCount of one Folder row.
 */
data class FolderCount(
    val folderSN: Int,
    val totalCount: Int,
    val unreadCount: Int,
)
