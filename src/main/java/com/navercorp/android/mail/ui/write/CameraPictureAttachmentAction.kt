/*
 * Wraps the attachment callback as a no-argument function, so invoking the object reports a
 * camera-picture selection.
 */
package com.navercorp.android.mail.ui.write

class CameraPictureAttachmentAction(
    private val onAttachmentSelected: (attachmentType: AttachmentType) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectCameraPictureAttachment()
    }
    
    fun selectCameraPictureAttachment() {
        onAttachmentSelected(AttachmentType.CAMERA_PICTURE_ATTACHMENT)
    }
}
