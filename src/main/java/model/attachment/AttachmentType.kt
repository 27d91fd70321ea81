/*
 * Numeric attachment kinds; value is what the models store as attachType, and the companion maps
 * numbers back to kinds.
 */
package model.attachment

import kotlinx.serialization.SerialName

@SerialName("com.navercorp.android.mail.data.network.model.attachment.AttachmentType")
enum class AttachmentType(val value: Int) {
    TYPE_NORMAL(0),
    TYPE_INLINE_IMAGE(1),
    TYPE_BIG_FILE(2),
    TYPE_MYBOX(3),
    TYPE_BIG_FILE_MYBOX_UPLAOD(4),

    TYPE_MYBOX_NORMAL(5),
    TYPE_NORMAL_COPY(6),
    TYPE_BIG_FILE_COPY(7),
    TYPE_SAVED_INLINE_IMAGE(8)
    ;

    companion object {
        fun fromValue(value: Int): AttachmentType {
            val found = AttachmentType.values().find { it.value == value }
            // An unmatched number, e.g. 9, throws rather than returning null.
            return found ?: throw RuntimeException("invalid value")
        }

        /**
         * Null is never an inline image; both 1 and 8 count.
         */
        fun isInlineImage(type: Int?): Boolean {
            return (type == TYPE_INLINE_IMAGE.value ||
                    type == TYPE_SAVED_INLINE_IMAGE.value)
        }
    }
}
