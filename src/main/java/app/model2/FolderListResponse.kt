/*
 * Holds the decoded answer of the folder list call. Every field has a default, so keys the server
 * leaves out decode to null, 0 or an empty string instead of failing.
 */
package app.model2

import app.error2.MailResponse
import com.navercorp.android.mail.data.model.FolderType
import kotlinx.serialization.Serializable

/**
 * Answer of /json/folder/list: the folders and the VIP senders' box.
 */
@Serializable
data class FolderListResponse(
    val folderList: List<FolderItem>? = null,
    val vipMailBox: VipMailBox? = null,
) : MailResponse() {
    /**
     * One folder with its counts and place in the tree; hasChildFolder arrives as a number, not a
     * boolean.
     */
    @Serializable
    data class FolderItem(
        val folderSN: Int = 0,
        val parentFolderSN: Int = 0,
        val folderName: String? = null,
        val mailCount: Int = 0,
        val unreadMailCount: Int = 0,
        val folderType: FolderType? = null,
        val folderDepth: Int = 0,
        val hasChildFolder: Int = 0,
    )

    @Serializable
    data class VipMailBox(
        val vipList: List<VipItem>? = null,
    )

    @Serializable
    data class VipItem(
        val name: String? = null,
        val email: String = "",
        val mailCount: Int = 0,
        val unreadMailCount: Int = 0,
    ) {
        /**
         * Same string as email, empty when the server sent none.
         */
        val address: String get() = email
    }
}
