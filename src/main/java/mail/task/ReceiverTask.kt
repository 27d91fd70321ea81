/*
 * Summarizes receivers with total and read counts plus optional per-receiver details.
 */
package mail.task

data class ReceiverTask(
    val receiverMoreInfos: List<ReceiverInfo>?,
    val receiverCount: Int,
    val readCount: Int
)
