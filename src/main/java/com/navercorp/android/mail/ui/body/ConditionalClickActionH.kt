/*
 * Binds one file to its click callback as a no-argument function that a click handler can take.
 */
package com.navercorp.android.mail.ui.body

import attachment.model.AttachedFileModel

class ConditionalClickActionH(
    private val disabled: Boolean,
    private val onClick: (AttachedFileModel) -> Unit,
    private val file: AttachedFileModel,
) : () -> Unit {
    fun runIfEnabled() {
        // disabled is fixed at construction, so invoking a disabled instance never calls onClick.
        if (!disabled) onClick(file)
    }

    override fun invoke() {
        runIfEnabled()
    }
}
