/*
 * Wraps the attachment callback as a no-argument function, so invoking the object reports a file
 * selection.
 */
package com.navercorp.android.mail.ui.write

class FileAttachmentAction(
    private val onAttachmentSelected: (attachmentType: AttachmentType) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectFileAttachment()
    }
    
    fun selectFileAttachment() {
        onAttachmentSelected(AttachmentType.FILE_ATTACHMENT)
    }
}
