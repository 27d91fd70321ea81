/*
 * Integer codes for each sending operation, with fromId mapping a code back to its entry.
 */
package mail.send

import kotlinx.serialization.Serializable

@Serializable
// 邮件发送流程中的操作类型：
// - 不发送
// - 普通发送
// - 存为草稿、从草稿发送、再次编辑草稿
enum class SendingOperationType(val id: Int) {
    TYPE_NONE(0),
    TYPE_SEND(1),
    TYPE_SAVE_AS_DRAFT(2),
    TYPE_SEND_FROM_DRAFT(3),
    TYPE_EDIT_DRAFT(4);

    companion object {
        fun fromId(id: Int?): SendingOperationType {
            // A null code yields TYPE_NONE instead of failing.
            id ?: return TYPE_NONE
            // Linear scan over entries; an unmatched code such as 7 falls through to TYPE_NONE.
            for (type in entries) {
                if (type.id == id) {
                    return type
                }
            }
            return TYPE_NONE
        }
    }
}
