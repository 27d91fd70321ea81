package mail.task

/**
 * availableCancel and status are mutable constructor properties, so changing them alters
 * equals/hashCode. Avoid mutating instances held in hashed sets or maps.
 */
data class ReceiverInfo(
    val address: String,
    val name: String?,
    val checkTime: Long,
    var availableCancel: Boolean = true,
    var status: MailSendStatus,
    val messageId: String?
) {
    // Falls back to the address when the name is missing or empty.
    val displayName: String get() = this.name?.ifEmpty { null } ?: this.address
}
