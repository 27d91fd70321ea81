package com.navercorp.android.mail.widget.widgets.simple.state

import com.navercorp.android.mail.data.model.ThemeMode
import kotlinx.serialization.Serializable

/**
 * State of the unread-count widget, stored by [MailWidgetStateDefinition] in the same form as the
 * list widget's state: Loading until the first update, LogOut without an account, Loaded with the
 * picked folder's unread count (null while that folder is not stored).
 */
@Serializable
sealed interface MailSimpleWidgetState {
    @Serializable
    data class Loaded(
        val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
        val transparency: Int = 100,
        val folderSN: Int,
        val folderName: String,
        val unReadCount: Int?,
    ) : MailSimpleWidgetState

    @Serializable
    data class Loading(
        val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
        val transparency: Int = 100,
    ) : MailSimpleWidgetState

    @Serializable
    data class LogOut(
        val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
        val transparency: Int = 100,
    ) : MailSimpleWidgetState
}
