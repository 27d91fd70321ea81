package mail.task

/**
 * A mail address with the name shown for it, where the sender's mark comes from (its source) and
 * whether it is a VIP. An empty contact stands for "no recipient". As a recipient being written,
 * it may stand for a contact group and carries the result of its address check.
 */
data class MailContact(
    val email: String = "",
    val name: String = "",
    val source: MailSource = MailSource.Unknown,
    val isVIP: Boolean = false,
    val id: Long = 0L,
    /** A contact group picked as one recipient (0: a single address); the write screen expands it. */
    val groupId: Long = 0L,
    /** The write screen's address check of this recipient (null until checked). */
    var checkResult: ResultCode? = null,
    /** The profile photo address from the address book, when the contact has one. */
    var profileImageUrl: String? = null,
    /** Other names the address is known by, shown under the name in the contact dialog. */
    val otherNames: List<String> = emptyList(),
    /** The address book group the contact is filed in (empty: none). */
    var groupName: String = "",
    /** One of the user's own sender names (aliases) rather than a contact's address. */
    val isAlias: Boolean = false,
)
