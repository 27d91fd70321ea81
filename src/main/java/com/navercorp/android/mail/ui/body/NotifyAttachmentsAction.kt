/*
 * Binds a fixed file list to a notify callback, so each invocation passes that same list on.
 */
package com.navercorp.android.mail.ui.body

import attachment.model.AttachedFileModel

class NotifyAttachmentsAction(
    private val onNotify: (List<AttachedFileModel>) -> Unit,
    private val files: List<AttachedFileModel>,
) : () -> Unit {
    override fun invoke() {
        onNotify(files)
    }
}
