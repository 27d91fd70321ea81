/*
 * Bundles a mail's serial numbers, thread, title, send time, status, receiver summary and
 * cancelable count.
 */
package mail.task

data class ReceiptMailTask(
    val receivers: ReceiverTask,
    val mailSN: Int,
    val folderSN: Int,
    val threadID: String?,
    val title: String?,
    val sendTime: Long,
    val mailSendStatus: MailSendStatus,
    val cancelableCount: Int = 0
)
