package mail.task

/** The read-receipt list's item, receiver and receiver list stand under these names in its UI code. */
typealias MailReceiptItem = ReceiptMailTask
typealias MailReceiptInfo = ReceiverInfo
typealias ReceiptInfoList = ReceiverTask
