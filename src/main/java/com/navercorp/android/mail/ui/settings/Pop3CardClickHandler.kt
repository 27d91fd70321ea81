/*
 * Serves as a no-argument click callback for a POP3 card, so it can be passed wherever a () ->
 * Unit is expected.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.data.model.Pop3Account
import app.nds.MailKeys

class Pop3CardClickHandler(
    private val task: Pop3AccountUITask,
    private val onClick: (Pop3Account) -> Unit
) : () -> Unit {
    fun handleClick() {
        // Clicks on unfinished tasks do nothing; finished ones run invokeSettingsAction before
        // onClick receives the account.
        if (task.isDone) {
            invokeSettingsAction(
                actionId = MailKeys.SettingKey.OtherAccountsSetting,
                folderOrderId = MailKeys.FolderKey.RefreshFolder
            )
            onClick(task.pop3Account)
        }
    }

    override fun invoke() {
        handleClick()
    }
}
