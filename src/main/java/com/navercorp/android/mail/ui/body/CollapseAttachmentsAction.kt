/*
 * Wraps the shared state as a no-argument callback that toggles the attachment file list.
 */
package com.navercorp.android.mail.ui.body

class CollapseAttachmentsAction(
    private val state: AttachmentFileAreaState,
) : () -> Unit {
    override operator fun invoke() {
        state.toggleAttachmentFileList()
    }
}
