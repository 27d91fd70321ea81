/*
 * Describes the queue state of an outgoing mail and derives it from raw values: operation type
 * picks the send or save variant, status and retry count the stage.
 */
package mail.task

import mail.send.SendingOperationType
import mail.send.SendingStatus

enum class MailRequestStatus {
    None,
    PendingSend,
    PendingSave,
    Sending,
    Saving,
    SendFailed,
    SaveFailed;

    companion object {
        fun toRequestStatus(
            typeValue: Int?,
            statusValue: Int?,
            retryCount: Int?,
        ): MailRequestStatus {
            // A null or none type means not queued.
            if (typeValue == null || typeValue == SendingOperationType.TYPE_NONE.id) {
                return None
            }

            val isSend = typeValue == SendingOperationType.TYPE_SEND.id
                    || typeValue == SendingOperationType.TYPE_SEND_FROM_DRAFT.id
            val retry = retryCount ?: 0
            // Status is checked before retries: a send with another status and 3 retries gives
            // SendFailed, with 2 gives PendingSend.
            return when {
                statusValue == SendingStatus.STATUS_MARKING.id
                        || statusValue == SendingStatus.STATUS_WAITING.id -> {
                    if (isSend) PendingSend else PendingSave
                }

                statusValue == SendingStatus.STATUS_SENDING.id -> {
                    if (isSend) Sending else Saving
                }

                retry >= 3 -> {
                    if (isSend) SendFailed else SaveFailed
                }

                else -> if (isSend) PendingSend else PendingSave
            }
        }
    }
}
