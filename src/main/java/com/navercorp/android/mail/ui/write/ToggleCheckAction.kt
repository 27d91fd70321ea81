/*
 * Callable whose invoke passes the current showAll value to ClickLogger.logOption, then writes its
 * negation through setShowAll.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.MutableState

class ToggleCheckAction(
    private val showAll: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        toggle()
    }

    fun toggle() {
        ClickLogger.logOption(isShowAll(showAll))
        setShowAll(showAll, !isShowAll(showAll))
    }
}
