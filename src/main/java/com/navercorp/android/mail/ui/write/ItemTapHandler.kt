/*
 * Binds one file to a callback, so invoking this object reports that file's idx.
 */
package com.navercorp.android.mail.ui.write

import attachment.model.AttachedFileModel

class ItemTapHandler(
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
