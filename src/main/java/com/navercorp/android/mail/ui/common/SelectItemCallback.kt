package com.navercorp.android.mail.ui.common

class SelectItemCallback(
    private val onSelect: (String?) -> Unit,
    private val button: DialogButton,
) : () -> Unit {

    /**
     * onSelect accepts null, so id2 is forwarded unchanged.
     */
    override fun invoke() {
        onSelect(button.id2)
    }
}
