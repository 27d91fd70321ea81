package mail.task

/**
 * A folder as a chip or a favourite entry shows it: its serial number, its title and whether it
 * carries the new-mail dot.
 */
data class FolderItem(
    val id: Int,
    val title: String,
    val blueDot: Boolean = false,
) {
    /** The whole-mailbox chip, which shows no title. */
    fun isMailbox() = id == Mailbox.id

    /** The chip's badge: the folder holds new mail. */
    fun isUnread() = blueDot

    companion object {
        val Mailbox = FolderItem(-1, "전체메일")
        val AllMail = FolderItem(-2, "모든메일")
        val Unread = FolderItem(-3, "안읽은메일")
        val Inbox = FolderItem(0, "받은메일함")
        val Sent = FolderItem(1, "보낸메일함")
        val Draft = FolderItem(3, "임시보관함")
        val Trash = FolderItem(4, "휴지통")
        val Spam = FolderItem(5, "스팸메일함")
    }
}
