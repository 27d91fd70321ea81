/*
 * Turns the state's list toggle into a no-argument function, so that each invocation calls
 * toggleAttachmentFileListMore on the held state.
 */
package com.navercorp.android.mail.ui.body

class RefreshAction(
    private val state: AttachmentFileAreaState,
) : () -> Unit {
    fun refresh() {
        state.toggleAttachmentFileListMore()
    }

    override fun invoke() {
        refresh()
    }
}
