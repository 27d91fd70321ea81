/*
 * Wraps the attachment callback as a no-argument function, so invoking the object reports a
 * MYBOX_ATTACHMENT selection.
 */
package com.navercorp.android.mail.ui.write

class MyboxAttachmentAction(
    private val onAttachmentSelected: (attachmentType: AttachmentType) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectMyboxAttachment()
    }
    
    fun selectMyboxAttachment() {
        onAttachmentSelected(AttachmentType.MYBOX_ATTACHMENT)
    }
}
