/*
 * Binds one file to its callback as a no-argument function that calls the callback on every
 * invocation, with no disabled check.
 */
package com.navercorp.android.mail.ui.body

import attachment.model.AttachedFileModel

class DirectClickActionF(
    private val onClick: (AttachedFileModel) -> Unit,
    private val file: AttachedFileModel,
) : () -> Unit {
    fun runCallback() {
        onClick(file)
    }

    override fun invoke() {
        runCallback()
    }
}
