package com.navercorp.android.mail.ui.common

class SelectItemCallback(
    private val onSelect: (Int) -> Unit,
    private val button: DialogButton,
) : () -> Unit {

    /**
     * The button id is forwarded unchanged.
     */
    override fun invoke() {
        onSelect(button.id)
    }
}
