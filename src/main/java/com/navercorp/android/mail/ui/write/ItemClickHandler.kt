/*
 * Adapts a (Long) -> Unit callback into a no-argument function that calls it with the bound file's
 * idx.
 */
package com.navercorp.android.mail.ui.write

import attachment.model.AttachedFileModel

class ItemClickHandler(
    private val handler: (Long) -> Unit,
    private val file: AttachedFileModel,
) : () -> Unit {
    fun invokeCallback() {
        handler(file.idx)
    }

    override fun invoke() {
        invokeCallback()
    }
}
