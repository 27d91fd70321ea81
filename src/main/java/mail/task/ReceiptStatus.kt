package mail.task

import androidx.annotation.StringRes
import com.navercorp.android.mail.R

/**
 * Send and read state of a sent mail or of one of its receivers, as the read-receipt list shows it.
 * Unknown stands for a state that none of the others names.
 */
enum class ReceiptStatus(@StringRes val stringRes: Int) {
    BeforeSend(R.string.receipt_status_before_send),
    ReservedSend(R.string.receipt_status_reserved_send),
    WaitingSend(R.string.receipt_status_waiting_send),
    Sending(R.string.receipt_status_sending),
    NotRead(R.string.receipt_status_not_read),
    Read(R.string.receipt_status_read),
    ReceiveBlocked(R.string.receipt_status_receive_blocked),
    CancelReservedSend(R.string.receipt_status_cancel_reserved_send),
    CancelWaitingSend(R.string.receipt_status_cancel_waiting_send),
    CancelSend(R.string.receipt_status_cancel_send),
    FailToSend(R.string.receipt_status_fail_to_send),
    FailToCancelSend(R.string.receipt_status_fail_to_cancel_send),
    ExceedQuota(R.string.receipt_status_exceed_quota),
    TextMail(R.string.receipt_status_text_mail),
    Unknown(R.string.receipt_status_unknown),
}

/** The receipt models (ReceiptMailTask, ReceiverInfo) name the same state MailSendStatus. */
typealias MailSendStatus = ReceiptStatus
