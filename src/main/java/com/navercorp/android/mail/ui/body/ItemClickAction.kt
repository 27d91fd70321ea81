/*
 * Binds one contact to a contact handler so that the pair can be passed anywhere a no-argument
 * click callback is expected.
 */
package com.navercorp.android.mail.ui.body

import mail.task.MailContact

class ItemClickAction(
    private val action: (MailContact) -> Unit,
    private val item: MailContact,
) : () -> Unit {
    fun runItemAction() {
        action(item)
    }

    override fun invoke() {
        runItemAction()
    }
}
