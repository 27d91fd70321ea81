/*
 * On each invocation, calls ClickLogger.logFontColor with the fixed colour option, then passes
 * that same option to onSelect.
 */
package com.navercorp.android.mail.ui.write

class OptionClickAction(
    private val option: TextColorOption,
    private val onSelect: (TextColorOption) -> Unit,
) : () -> Unit {
    override fun invoke() {
        ClickLogger.logFontColor(option)
        onSelect(option)
    }
}
