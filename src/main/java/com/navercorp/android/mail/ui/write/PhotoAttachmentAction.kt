/*
 * Wraps the attachment callback as a no-argument function, so invoking the object reports a photo
 * attachment selection.
 */
package com.navercorp.android.mail.ui.write

class PhotoAttachmentAction(
    private val onAttachmentSelected: (attachmentType: AttachmentType) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectPhotoAttachment()
    }
    
    fun selectPhotoAttachment() {
        onAttachmentSelected(AttachmentType.PHOTO_ATTACHMENT)
    }
}
