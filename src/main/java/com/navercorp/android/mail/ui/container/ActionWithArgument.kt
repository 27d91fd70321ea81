package com.navercorp.android.mail.ui.container

import mail.task.MailReceiptItem

// The passed function is used only when invoking
// rather than invoking together when initiated an object.
class ActionWithArgument(
    private val action: (MailReceiptItem) -> Unit,
    private val task: MailReceiptItem,
) : () -> Unit {

    fun invokeWithArgument() = action.invoke(task)

    /**
     * Lets the bound task be passed wherever a no-argument () -> Unit is expected.
     */
    override fun invoke() = invokeWithArgument()
}
