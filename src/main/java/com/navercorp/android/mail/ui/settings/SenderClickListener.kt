/*
 * Handles a sender row's delete action: it logs a DeleteFolder event, then passes that row's
 * sender name to the supplied callback.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.data.model.FromName
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.SettingKey

class SenderClickListener(private val onNameChange: (String) -> Unit, private val sender: FromName) {
    fun onItemClick() {
        trackSenderNameEvent(SettingKey.ListSetting, FolderKey.DeleteFolder)
        onNameChange(sender.name)
    }
}
