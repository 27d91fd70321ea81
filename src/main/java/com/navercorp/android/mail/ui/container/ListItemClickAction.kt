package com.navercorp.android.mail.ui.container

import attachment.model.AttachedFileModel

// Click callback for an attached file item: passes the file to onClick.
class ListItemClickAction(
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
