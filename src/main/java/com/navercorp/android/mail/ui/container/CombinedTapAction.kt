package com.navercorp.android.mail.ui.container

import mail.task.MailItemForListTask

// Combined-clickable callback: passes the mail's serial number to onClick.
class CombinedTapAction(
    private val onClick: (Int) -> Unit,
    private val mailItem: MailItemForListTask,
) : () -> Unit {
    /**
     * mailSN is read at click time, not when the action is built.
     */
    fun dispatchClick() {
        onClick(mailItem.mailSN)
    }

    /**
     * Lets the instance be passed as a combined-clickable callback.
     */
    override fun invoke() {
        dispatchClick()
    }
}
