/*
 * Room table row for a mail folder: its place in the folder tree, display order and state, and
 * mail counts. The secondary constructor turns a Folder model into this row.
 */
package mail.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.navercorp.android.mail.data.model.Folder
import com.navercorp.android.mail.data.model.FolderType

/**
 * folderSN alone identifies a row, so no two stored folders share one number.
 */
@Entity(
    tableName = "Folder",
    primaryKeys = ["folderSN"],
)
data class FolderEntity(
    val folderSN: Int,
    val parentFolderSN: Int?,
    val hasChildFolder: Int?,
    val folderType: String?,
    val folderName: String?,

    @ColumnInfo(defaultValue = "0")
    val unreadMailCount: Int?,

    @ColumnInfo(defaultValue = "0")
    val totalMailCount: Int?,

    @ColumnInfo(defaultValue = "0")
    val sortKey: Int?,

    @ColumnInfo(defaultValue = "0")
    val idomain: Int?,

    @ColumnInfo(defaultValue = "0")
    val folderDepth: Int?,

    @ColumnInfo(defaultValue = "0")
    val listType: Int?,

    @ColumnInfo(defaultValue = "0")
    val collapsed: Int?,
) {
    /**
     * A null model type falls back to the USER type's value, idomain is always written as 0, and
     * listType stores the id of the model's list type.
     */
    constructor(folder: Folder) : this(
        folderSN = folder.folderSN,
        parentFolderSN = folder.parentFolderSN,
        hasChildFolder = folder.hasChildFolder,
        folderType = folder.folderType?.value ?: FolderType.USER.value,
        folderName = folder.folderName,
        unreadMailCount = folder.unreadCount,
        totalMailCount = folder.totalCount,
        sortKey = folder.sortKey,
        idomain = 0,
        folderDepth = folder.folderDepth,
        listType = folder.listType.id,
        collapsed = folder.collapsed,
    )
}
