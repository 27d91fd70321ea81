package com.navercorp.android.mail.ui.container

import attachment.model.AttachedFileModel

// Click callback used by the no-ripple clickable: passes the file to onClick.
class NoRippleClickAction(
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
     * Lets the instance be passed as the clickable's onClick.
     */
    override fun invoke() {
        dispatchClick()
    }
}
