/*
 * Logs the add-name click for the sender list, then sets the supplied flag to true, in that order.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.MutableState
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.SettingKey

class ClickSetVisibleAction(private val state: MutableState<Boolean>) {
    fun setVisibleTrue() {
        trackSenderNameEvent(SettingKey.NameListSetting, FolderKey.AddNameFolder)
        updateBooleanState(state, true)
    }
}
