/*
 * Holds an attachment's content number, type code and deleted flag, and decides whether it counts
 * as a regular attachment.
 */
package local.attachment

import model.attachment.AttachmentType

data class AttachmentContentSNAndType(
    val contentSN: Int,
    val attachType: Int?,
    val deleted: Int?,
) {

    /**
     * True only when deleted is null or 0 and the type code matches one of four types; a null type
     * yields false.
     */
    fun isRegularAttachment(): Boolean =
        (deleted ?: 0) == 0 && attachType?.let {
            it == AttachmentType.TYPE_NORMAL.value
                    || it == AttachmentType.TYPE_INLINE_IMAGE.value
                    || it == AttachmentType.TYPE_MYBOX_NORMAL.value
                    || it == AttachmentType.TYPE_SAVED_INLINE_IMAGE.value
        } ?: false
}
