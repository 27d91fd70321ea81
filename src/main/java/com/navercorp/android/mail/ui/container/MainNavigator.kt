/*
 * Records analytics events for one mail list screen. Each public method picks a FolderKey, and
 * often a SettingKey, and passes them to dispatchAction, which sends them with the stored screen
 * to NLogTracker.trackEvent. No state changes and nothing is returned, so the methods can be
 * called in any order and any number of times. Each call makes at most one trackEvent call:
 * navigateByCode makes none for codes it does not map.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Stable
import com.navercorp.android.mail.ui.settings.SettingsID
import mail.task.MailFilter
import mail.task.SortOrder
import app.nds.MailKeys
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.SettingKey
import app.nds.MailKeys.SettingKey.CommonSetting
import app.nds.MailKeys.SettingKey.EditSetting
import app.nds.MailKeys.SettingKey.ViewSetting
import app.nds.NLogTracker
import app.nds.NdsFolder
import app.nds.NdsFolderMapper

/**
 * The only property is the immutable screen key, which fits the stability promise this annotation
 * gives Compose.
 */
@Stable
class MainNavigator(val screen: MailKeys.ListKey) {

    /**
     * Derives the screen key from a folder through NdsFolderMapper.toScreen, so both constructors
     * end up with a ListKey.
     */
    constructor(folder: NdsFolder) : this(NdsFolderMapper.toScreen(folder))

    fun trackTitle() = dispatchAction(FolderKey.TitleFolder)

    fun trackView() = dispatchAction(FolderKey.ViewFolder)

    fun trackCompose() = dispatchAction(FolderKey.ComposeFolder, ViewSetting)

    fun trackBack(category: SettingKey) =
        dispatchAction(FolderKey.BackFolder, category)

    /**
     * Callers that omit the category get ViewSetting here, as in trackDelete and trackMail, not
     * dispatchAction's CommonSetting default.
     */
    fun trackCancel(category: SettingKey = ViewSetting) =
        dispatchAction(FolderKey.CancelFolder, category)

    /**
     * Only logs CancelAllFolder under ViewCancelSetting; no screen change happens here.
     */
    fun showDefault() =
        dispatchAction(FolderKey.CancelAllFolder, ViewSetting.ViewCancelSetting)

    fun trackDelete(category: SettingKey = ViewSetting) =
        dispatchAction(FolderKey.DelFolder, category)

    /**
     * 메일 폴더 타입별 분기
     */
    fun navigateByCode(code: Int) {
        // The branches are tested in order, so exact codes win over the ranges. For example, 10
        // gives PromoFolder before the code > 10 test can match, 11 gives MyMailFolder, and
        // 10000000 gives WriteMyselfFolder because it is checked before code > 10. The
        // favorite-mailbox id is also tested before both ranges. Codes 2 to 5 and codes below -1
        // match nothing and log no event, unless one of them equals that id.
        when {
            code == 0 -> dispatchAction(FolderKey.InboxFolder)
            code == -1 -> dispatchAction(FolderKey.AllFolder)
            code == 10 -> dispatchAction(FolderKey.PromoFolder)
            code == 7 -> dispatchAction(FolderKey.BillsFolder)
            code == 9 -> dispatchAction(FolderKey.SnsFolder)
            code == 8 -> dispatchAction(FolderKey.CafeFolder)
            code == 6 -> dispatchAction(FolderKey.WriteMyselfFolder)
            code == 1 -> dispatchAction(FolderKey.SentFolder)
            code == SettingsID.FAVORITE_MAILBOX_SETTINGS.id -> dispatchAction(FolderKey.SetFolder)
            code >= 10000000 -> dispatchAction(FolderKey.WriteMyselfFolder)
            code > 10 -> dispatchAction(FolderKey.MyMailFolder)
        }
    }

    fun trackFiles() = dispatchAction(FolderKey.FilesFolder, ViewSetting)

    /**
     * As an expression body this when must cover every MailFilter value, so adding a value fails
     * to compile until it is mapped here. All filters log under CommonFilterSetting.
     */
    fun applyFilter(filter: MailFilter) = when (filter) {
        MailFilter.ALL -> dispatchAction(FolderKey.AllFolder, CommonSetting.CommonFilterSetting)
        MailFilter.UNREAD -> dispatchAction(FolderKey.UnreadFolder, CommonSetting.CommonFilterSetting)
        MailFilter.IMPORTANT -> dispatchAction(FolderKey.StarFolder, CommonSetting.CommonFilterSetting)
        MailFilter.ATTACH -> dispatchAction(FolderKey.AttachFolder, CommonSetting.CommonFilterSetting)
        MailFilter.TO -> dispatchAction(FolderKey.ToFolder, CommonSetting.CommonFilterSetting)
        MailFilter.VIP -> dispatchAction(FolderKey.VipFolder, CommonSetting.CommonFilterSetting)
    }

    fun trackHam(category: SettingKey = CommonSetting) =
        dispatchAction(FolderKey.HamFolder, category)

    /**
     * true logs StarFolder and false logs UnstarFolder, both under ViewSetting.
     */
    fun navigateByFlag(flag: Boolean) =
        dispatchAction(if (flag) FolderKey.StarFolder else FolderKey.UnstarFolder, ViewSetting)

    fun applyOrder(order: SortOrder) = when (order) {
        SortOrder.Time -> dispatchAction(FolderKey.TimeFolder, CommonSetting.CommonViewSetting)
        SortOrder.Conversation -> dispatchAction(FolderKey.ConvertStyleFolder, CommonSetting.CommonViewSetting)
        SortOrder.Sender -> dispatchAction(FolderKey.PersonFolder, CommonSetting.CommonViewSetting)
    }

    fun trackMail(category: SettingKey = ViewSetting) =
        dispatchAction(FolderKey.MailFolder, category)

    fun trackMore() = dispatchAction(FolderKey.MoreFolder, ViewSetting.ViewPermission1Setting)

    fun trackMove() = dispatchAction(FolderKey.MoveFolder, EditSetting)

    /**
     * true logs ReadFolder and false logs UnreadFolder. This is the same UnreadFolder key that
     * applyFilter uses, but here it goes under the caller's category, with ViewSetting as the
     * default.
     */
    fun navigateByToggle(flag: Boolean, category: SettingKey = ViewSetting) =
        dispatchAction(if (flag) FolderKey.ReadFolder else FolderKey.UnreadFolder, category)

    fun trackSearch() = dispatchAction(FolderKey.SearchFolder)

    fun trackCheck() = dispatchAction(FolderKey.CheckFolder, EditSetting)

    fun trackSelectAll() = dispatchAction(FolderKey.SelectAllFolder, EditSetting)

    fun trackSpam() = dispatchAction(FolderKey.SpamFolder, EditSetting)

    /**
     * Single sink for every event. Methods that pass only a folder, such as trackTitle and
     * trackSearch, get CommonSetting.
     */
    private fun dispatchAction(folder: FolderKey, category: SettingKey = CommonSetting) {
        NLogTracker.trackEvent(screen, category, folder)
    }
}
