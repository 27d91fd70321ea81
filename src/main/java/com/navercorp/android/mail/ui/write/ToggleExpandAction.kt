/*
 * Callable whose invoke calls ClickLogger.logTopAction, then writes the negated gridOpen value
 * through setGridOpen.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.MutableState

class ToggleExpandAction(
    private val gridOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        toggle()
    }

    fun toggle() {
        ClickLogger.logTopAction()
        setGridOpen(gridOpen, !isGridOpen(gridOpen))
    }
}
