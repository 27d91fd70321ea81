/*
 * Click callback that passes its fixed name string to the name-click handler.
 */
package com.navercorp.android.mail.ui.common

class SenderNameClickCallback(
    private val onNameClick: (String) -> Unit,
    private val name: String,
) : () -> Unit {
    override fun invoke() {
        onNameClick(name)
    }
}
