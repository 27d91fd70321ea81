/*
 * Wraps a per-file click callback as a no-argument function that passes the file's idx only when
 * disabled is false.
 */
package com.navercorp.android.mail.ui.write

import attachment.model.AttachedFileModel

class ConditionalClickHandler(
    private val disabled: Boolean,
    private val handler: (Long) -> Unit,
    private val file: AttachedFileModel,
) : () -> Unit {
    fun invokeIfEnabled() {
        if (!disabled) {
            handler(file.idx)
        }
    }

    override fun invoke() {
        invokeIfEnabled()
    }
}
