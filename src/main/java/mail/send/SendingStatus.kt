/*
 * Integer-coded sending states, with fromId for reverse lookup.
 */
package mail.send

import kotlinx.serialization.Serializable

@Serializable
// 邮件发送流程中的状态：
// - 无状态/空闲
// - 标记中
// - 发送中
// - 等待中
enum class SendingStatus(val id: Int) {
    STATUS_NONE(0),
    STATUS_MARKING(1),
    STATUS_SENDING(2),
    STATUS_WAITING(3);

    companion object {
        /**
         * Unlike SendingOperationType.fromId, an unknown code such as 5 returns null, so the
         * caller chooses the fallback.
         */
        fun fromId(id: Int): SendingStatus? {
            for (status in entries) {
                if (status.id == id) {
                    return status
                }
            }
            return null
        }
    }
}
