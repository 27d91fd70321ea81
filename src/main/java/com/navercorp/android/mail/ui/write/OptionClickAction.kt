package com.navercorp.android.mail.ui.write

class OptionClickAction(
    private val option: EditorFontColor,
    private val onSelect: (EditorFontColor) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The colour choice is logged before onSelect runs.
        WriteLogger.logFontColor(option)
        onSelect(option)
    }
}
