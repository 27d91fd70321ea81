/*
 * Sends a once-per-day batch of analytics events describing the stored account's settings,
 * favorite folders, widgets and app preferences. invoke runs on the IO dispatcher and asks
 * processTrackCustomNds to send the batch. Only when that returns true does it store today's date
 * in AppPreferences, and isTrackingDue reads that same date to skip later runs on the same day.
 * Each per-setting method turns a value into a FolderKey, mostly through ThemeModeMapper, and
 * passes it to trackEvent. trackEvent pairs it with a SettingKey under the CstList list key and
 * absorbs its own failures.
 */
package com.navercorp.android.mail.domain

import android.content.Context
import app.account.AccountData
import app.account.AppPreferences
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.toLogLabel
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.widget.MailListGlanceWidget
import com.navercorp.android.mail.widget.MailSimpleGlanceWidget
import com.navercorp.android.mail.widget.WidgetChecker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.nds.MailKeys.ListKey.CstList
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.SettingKey
import app.nds.MailKeys.SettingKey.SetSettings.SetDarkSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetFav1Setting
import app.nds.MailKeys.SettingKey.SetSettings.SetFav2Setting
import app.nds.MailKeys.SettingKey.SetSettings.SetFav3Setting
import app.nds.MailKeys.SettingKey.SetSettings.SetFavSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetLockSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetNotiReceiveSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetNotiTimeSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetSignatureSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetSnipCtsSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetSnipFileSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetTextSizeSetting
import app.nds.MailKeys.SettingKey.SetSettings.SetWidthSetting
import app.nds.MailKeys.SettingKey.WidgetSettings.WidgetListSetting
import app.nds.MailKeys.SettingKey.WidgetSettings.WidgetScreenSetting
import app.nds.NLogTracker
import app.notification.NotificationType

class TrackCustomNdsUseCase @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
) {
    companion object {
        private const val TAG = "TrackCustomNdsUseCase"
    }

    /**
     * Any exception escaping the batch, for example from reading preferences or checking widgets,
     * is logged and returned as a failed Result instead of thrown. In that case the date is not
     * saved, so the next call tries again.
     */
    suspend operator fun invoke(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            if (processTrackCustomNds()) {
                // Saved only after the whole batch ran, so a skipped or interrupted run leaves the
                // previous date in place and keeps the day due.
                saveLastTrackDate()
            }
        }.onFailure {
            MailLogger.debug(TAG, "trackFailed : ${it.message}")
        }
    }

    // 전송 해야 할 날에만 전송하고 현재 트래킹 정보를 리턴
    private suspend fun processTrackCustomNds(): Boolean {
        if (isTrackingDue().not()) return false

        // With no account data nothing is sent, and returning false keeps the day due, so a later
        // call on the same day can still send once an account exists.
        val accountData = appPreferences.accountData ?: return false

        trackReadReceipt(accountData)
        trackAccountOption(accountData)
        trackAccountTypeTwo(accountData)
        trackAccountTypeOne(accountData)
        trackUnreadSetting(accountData)
        trackSignatureSetting(accountData)
        trackVipAccount(accountData)
        trackMailFolders(accountData)
        trackAccountMode(accountData)
        trackToggleSetting(accountData)

        // A null favorite list is treated as empty, which sends no favorite-folder events and no
        // count event.
        val folderIds = accountData.favoriteFolders ?: emptyList()
        trackFolderIds(folderIds)
        trackMailCount(folderIds)

        trackSyncSetting()
        trackListWidget()
        trackShortcutWidget()
        trackThemeSetting()

        return true
    }

    // 다음 트래킹일은 그 다음날 !
    private fun isTrackingDue(): Boolean {
        // Due when no date was saved or the saved date differs from today. A date saved yesterday
        // gives true and one saved today gives false; any different date, earlier or later, counts
        // as due.
        val today = LocalDate.now()
        val lastTrackDate = appPreferences.latestCustomNdsSendDate
        return lastTrackDate == null || !today.isEqual(lastTrackDate)
    }

    private fun trackReadReceipt(accountData: AccountData) {
        val enabled = accountData.useSignature
        trackEvent(SetSignatureSetting, ThemeModeMapper.fromDarkFlag(enabled))
    }

    private fun trackSignatureSetting(accountData: AccountData) {
        val enabled = accountData.useNotification
        trackEvent(SetNotiReceiveSetting, ThemeModeMapper.fromDarkFlag(enabled))
    }

    private fun trackToggleSetting(accountData: AccountData) {
        val enabled = accountData.useFavoriteFolders
        // The key itself depends on the flag: true sends SetFavSetting with the true-mapped value,
        // and false sends SetFav1Setting with the false-mapped value.
        val key: SettingKey = if (enabled) SetFavSetting else SetFav1Setting
        trackEvent(key, ThemeModeMapper.fromDarkFlag(enabled))
    }

    private fun trackUnreadSetting(accountData: AccountData) {
        val enabled = accountData.useEtiquetteTime
        trackEvent(SetNotiTimeSetting, ThemeModeMapper.fromDarkFlag(enabled))
    }

    private fun trackAccountOption(accountData: AccountData) {
        trackEvent(SetDarkSetting, ThemeModeMapper.fromThemeMode(accountData.darkModeType))
    }

    private fun trackAccountMode(accountData: AccountData) {
        trackEvent(SetWidthSetting, ThemeModeMapper.fromDarkFlag(accountData.isScreenWidthFit))
    }

    private fun trackAccountTypeOne(accountData: AccountData) {
        // listPreview 1 marks this event with the true flag. With listPreview 2 only the
        // SetSnipFileSetting event below gets it, and any other value sends false for both.
        trackEvent(SetSnipCtsSetting, ThemeModeMapper.fromDarkFlag(accountData.listPreview == 1))
    }

    private fun trackAccountTypeTwo(accountData: AccountData) {
        trackEvent(SetSnipFileSetting, ThemeModeMapper.fromDarkFlag(accountData.listPreview == 2))
    }

    private fun trackVipAccount(accountData: AccountData) {
        // Sent only for the VIP notification type. It shares SetNotiReceiveSetting with the
        // notification flag and folder events, so that setting key can appear several times in one
        // run.
        if (accountData.notificationType == NotificationType.TYPE_VIP) {
            trackEvent(SetNotiReceiveSetting, FolderKey.VipFolder)
        }
    }

    private fun trackThemeSetting() {
        val size = appPreferences.fontSize
        // The stored font-size key is converted to a FontSize and then to its log label, which is
        // sent as the folder key.
        val typo = FontSize.fromKey(size).toLogLabel()
        trackEvent(SetTextSizeSetting, key = typo)
    }

    private fun trackSyncSetting() {
        val enabled = appPreferences.isPasswordEnabled
        trackEvent(SetLockSetting, ThemeModeMapper.fromDarkFlag(enabled))
    }

    private fun trackMailFolders(accountData: AccountData) {
        val folderIds = accountData.notificationFolderList
        val addedKeys = mutableListOf<FolderKey>()  // 같은 키의 중복 전송 방지

        // Each entry is converted with toInt(), and codes that ThemeModeMapper maps to null are
        // dropped; a null list sends nothing.
        val filteredKeys = folderIds?.mapNotNull { ThemeModeMapper.fromCode(it.toInt()) }
        filteredKeys?.forEach { key ->
            if (addedKeys.contains(key).not()) {
                trackEvent(SetNotiReceiveSetting, key)
                addedKeys.add(key)
            }
        }
    }

    private fun trackFolderIds(folderIds: List<Int>) {
        val addedKeys = mutableListOf<FolderKey>()  // 같은 키의 중복 전송 방지

        // Same filtering and de-duplication as trackMailFolders, applied to the favorite folder
        // codes under SetFav2Setting.
        val filteredKeys = folderIds.mapNotNull { ThemeModeMapper.fromCode(it) }
        filteredKeys.forEach { key ->
            if (addedKeys.contains(key).not()) {
                trackEvent(SetFav2Setting, key)
                addedKeys.add(key)
            }
        }
    }

    private fun trackMailCount(folderIds: List<Int>) {
        val num = folderIds.size
        // Only counts from 1 to 10 are sent: 3 favorites sends NumberedFolder(3), while 0, or 11
        // and more, send nothing.
        if (num in 1..10) {
            trackEvent(SetFav3Setting, key = FolderKey.NumberedFolder(num))
        }
    }

    private suspend fun trackShortcutWidget() {
        // Suspends while checking for an active instance of the simple widget, and the presence
        // flag is mapped like the other booleans.
        val exists = WidgetChecker.isWidgetActive(context, MailSimpleGlanceWidget::class.java)
        trackEvent(WidgetScreenSetting, ThemeModeMapper.fromDarkFlag(exists))
    }

    private suspend fun trackListWidget() {
        val exists = WidgetChecker.isWidgetActive(context, MailListGlanceWidget::class.java)
        trackEvent(WidgetListSetting, ThemeModeMapper.fromDarkFlag(exists))
    }

    private fun trackEvent(settingKey: SettingKey, key: FolderKey) {
        // Tracker failures are logged and dropped here, so one failed event neither stops the
        // remaining events nor keeps invoke from saving the date.
        runCatching {
            NLogTracker.trackEvent(CstList, settingKey, key)
        }.onFailure {
            MailLogger.debug(TAG, "trackEvent Failed ($it)")
        }
    }

    private fun saveLastTrackDate() {
        // Uses the same LocalDate.now() day that isTrackingDue compares against.
        appPreferences.latestCustomNdsSendDate = LocalDate.now()
    }
}
