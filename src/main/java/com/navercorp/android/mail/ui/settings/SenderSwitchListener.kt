/*
 * Handles a sender row's selection: it logs a NameFolder event, then passes the bound sender's
 * name to the callback. The toggled value itself is ignored.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.data.model.FromName
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.SettingKey

class SenderSwitchListener(private val onNameChange: (String) -> Unit, private val sender: FromName) {
    @Suppress("UNUSED_PARAMETER")
    fun onSwitchToggled(checked: Boolean) {
        trackSenderNameEvent(SettingKey.ListSetting, FolderKey.NameFolder)
        onNameChange(sender.name)
    }
}
