package mail.task

/**
 * A mail address with the name shown for it, where the sender's mark comes from (its source) and
 * whether it is a VIP. An empty contact stands for "no recipient".
 */
data class MailContact(
    val email: String = "",
    val name: String = "",
    val source: MailSource = MailSource.Unknown,
    val isVIP: Boolean = false,
    val id: Long = 0L,
)
