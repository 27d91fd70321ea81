package mail.task

/**
 * One row of a grouped mail list (by sender or by conversation): the contact the group is shown
 * under, the group's mail count and unread count, and the mails in it.
 */
data class MailListItem(
    val sender: MailContact,
    val itemCount: Int,
    val unreadCount: Int,
    val mailItems: List<MailItemForListTask>,
)
