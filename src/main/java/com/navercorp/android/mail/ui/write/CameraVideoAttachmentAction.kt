/*
 * Wraps the attachment callback as a no-argument function, so invoking the object reports a
 * camera-video selection.
 */
package com.navercorp.android.mail.ui.write

class CameraVideoAttachmentAction(
    private val onAttachmentSelected: (attachmentType: AttachmentType) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectCameraVideoAttachment()
    }
    
    fun selectCameraVideoAttachment() {
        onAttachmentSelected(AttachmentType.CAMERA_VIDEO_ATTACHMENT)
    }
}
