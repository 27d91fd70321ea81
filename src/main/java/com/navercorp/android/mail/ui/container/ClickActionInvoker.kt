package com.navercorp.android.mail.ui.container

import attachment.model.AttachedFileModel

// Click callback for an attached file: passes the file to onClick.
class ClickActionInvoker(
    private val onClick: (AttachedFileModel) -> Unit,
    private val file: AttachedFileModel,
) : () -> Unit {

    /**
     * Callers use this directly or through invoke, and both pass the same file.
     */
    fun dispatchClick() {
        onClick(file)
    }

    /**
     * Lets the instance be passed wherever a () -> Unit is expected.
     */
    override fun invoke() {
        dispatchClick()
    }
}
