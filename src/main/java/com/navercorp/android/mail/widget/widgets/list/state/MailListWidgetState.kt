/*
 * Models the serializable states of a mail list widget: a loaded folder with its mails and counts,
 * a loading placeholder and a logged-out state, each carrying theme mode and transparency.
 */
package com.navercorp.android.mail.widget.widgets.list.state

import com.navercorp.android.mail.data.model.ThemeMode
import kotlinx.serialization.Serializable

/**
 * Being sealed and serializable, each subtype is encoded with a type discriminator, so the stored
 * state decodes back to the right variant.
 */
@Serializable
sealed interface MailListWidgetState {
    /**
     * When not given, theme falls back to device mode and transparency to 100.
     */
    @Serializable
    data class Loaded(
        val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
        val transparency: Int = 100,
        val folderSN: Int,
        val folderName: String,
        val totalCount: Int,
        val unReadCount: Int,
        val mails: List<Mail>,
    ) : MailListWidgetState

    @Serializable
    data class Loading(
        val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
        val transparency: Int = 100,
    ) : MailListWidgetState

    @Serializable
    data class LogOut(
        val darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,
        val transparency: Int = 100,
    ) : MailListWidgetState

    companion object
}
