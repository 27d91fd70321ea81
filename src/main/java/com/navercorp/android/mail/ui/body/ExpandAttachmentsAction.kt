/*
 * Wraps the shared state as a no-argument callback that toggles the image list.
 */
package com.navercorp.android.mail.ui.body

class ExpandAttachmentsAction(
    private val state: AttachmentFileAreaState,
) : () -> Unit {
    override operator fun invoke() {
        state.toggleImageList()
    }
}
