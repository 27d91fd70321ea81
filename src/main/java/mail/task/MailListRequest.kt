package mail.task

/**
 * Reads the server's receipt state of a receiver (readStatus of the receipt list) as the
 * ReceiptStatus the read-receipt list shows.
 */
object MailListRequest {
    /**
     * The server string is matched exactly; a null or unknown string gives Unknown.
     */
    fun fromReadStatus(readStatus: String?): MailSendStatus = when (readStatus) {
        "NOT_READ" -> ReceiptStatus.NotRead
        "SENDING" -> ReceiptStatus.Sending
        "READ" -> ReceiptStatus.Read
        "SEND_FAIL" -> ReceiptStatus.FailToSend
        "BEFORE_SEND" -> ReceiptStatus.BeforeSend
        "BEFORE_SEND_RESERVED" -> ReceiptStatus.ReservedSend
        "BEFORE_SEND_WAITING" -> ReceiptStatus.WaitingSend
        "CANCEL_RESERVATION" -> ReceiptStatus.CancelReservedSend
        "CANCEL_DELAY" -> ReceiptStatus.CancelWaitingSend
        "CANCEL_SEND" -> ReceiptStatus.CancelSend
        "CANCEL_SEND_FAIL" -> ReceiptStatus.FailToCancelSend
        "TEXT" -> ReceiptStatus.TextMail
        "RECEIVE_BLOCKED" -> ReceiptStatus.ReceiveBlocked
        "EXCEED_QUOTA" -> ReceiptStatus.ExceedQuota
        else -> ReceiptStatus.Unknown
    }
}
