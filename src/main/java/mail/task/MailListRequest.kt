package mail.task

/**
 * The send and read states of sent mails as the mail server words them (a receiver's readStatus,
 * a sent mail's totalStatus) and as the read-receipt list shows them.
 */
object MailListRequest {

    /**
     * BEFORE_SEND comes split into its reserved and waiting forms when the list is saved; the
     * other words name a state in upper case with underscores (NOT_READ: NotRead). A word that
     * names no state, or none, is Unknown.
     */
    fun fromReadStatus(status: String?): MailSendStatus = when (status) {
        null -> ReceiptStatus.Unknown
        "BEFORE_SEND_RESERVED" -> ReceiptStatus.ReservedSend
        "BEFORE_SEND_WAITING" -> ReceiptStatus.WaitingSend
        else -> {
            val key = status.replace("_", "")
            ReceiptStatus.entries.firstOrNull { it.name.equals(key, ignoreCase = true) }
                ?: if (key.equals("unread", ignoreCase = true)) ReceiptStatus.NotRead else ReceiptStatus.Unknown
        }
    }
}
