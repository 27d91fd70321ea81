/*
 * Maps drawer clicks to fixed analytics events: each public handler picks a SettingKey and a
 * FolderKey and hands them to track, which logs them through NLogTracker under ListKey.LnbList.
 * The object keeps no state, so handlers can be called in any order. onFilterClick reuses
 * onActionClick, so filters and actions share FilterSetting, while onCategoryClick chooses its
 * pair from the menu type or the list position.
 */
package com.navercorp.android.mail.ui.lnb

import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker

object LnbActions {
    /**
     * Single logging path, so every event in this object carries the same list key, LnbList.
     */
    private fun track(setting: SettingKey, folder: FolderKey) {
        NLogTracker.trackEvent(ListKey.LnbList, setting, folder)
    }

    fun onProfileClick() {
        track(SettingKey.TopSetting, FolderKey.AccountFolder)
    }

    fun onSentClick() {
        track(SettingKey.TopSetting, FolderKey.CloseFolder)
    }

    fun onDraftClick() {
        track(SettingKey.CommonSetting, FolderKey.DropdownFolder)
    }

    /**
     * Unlike the fixed handlers, the folder key comes from the caller and only the setting is
     * fixed.
     */
    fun onActionClick(action: FolderKey) {
        track(SettingKey.FilterSetting, action)
    }

    /** A top filter of the drawer (MailKeys.ClickKey), logged like the other filter actions. */
    fun onFilterClick(filter: FolderKey) {
        onActionClick(filter)
    }

    fun onTrashEmptyClick() {
        track(SettingKey.ImportSetting, FolderKey.ShortcutFolder)
    }

    /**
     * Branches are tested top to bottom and only the first match logs; there is no else, so a type
     * and index that match nothing log no event.
     */
    fun onCategoryClick(categoryIndex: Int, type: LnbMenuType) {
        when {
            type == LnbMenuType.Total -> track(SettingKey.MailboxSetting, FolderKey.AllMailFolder)
            type == LnbMenuType.InBox -> track(SettingKey.MailboxSetting, FolderKey.InboxFolder)
            type == LnbMenuType.Sent -> track(SettingKey.MailboxSetting, FolderKey.SentFolder)
            // Placed before the Temporary check, so index 2 logs TrackingFolder even when the type
            // is Temporary.
            categoryIndex == 2 -> track(SettingKey.MailboxSetting, FolderKey.TrackingFolder)
            type == LnbMenuType.Temporary -> track(SettingKey.MailboxSetting, FolderKey.DraftFolder)
            type == LnbMenuType.SendToMeTitle -> track(SettingKey.MailboxSetting, FolderKey.WriteMyselfFolder)
            type == LnbMenuType.SendToMe -> track(SettingKey.MailboxSetting, FolderKey.NoteFolder)
            // Indices 10, 7, 9 and 8 are tested before the group types below, so index 8 with type
            // VipMailGroup logs CafeFolder.
            categoryIndex == 10 -> track(SettingKey.SmartMailSetting, FolderKey.PromoFolder)
            categoryIndex == 7 -> track(SettingKey.SmartMailSetting, FolderKey.BillsFolder)
            categoryIndex == 9 -> track(SettingKey.SmartMailSetting, FolderKey.SnsFolder)
            categoryIndex == 8 -> track(SettingKey.SmartMailSetting, FolderKey.CafeFolder)
            type == LnbMenuType.MyMailingGroup -> track(SettingKey.MyMailSetting, FolderKey.MailboxFolder)
            type == LnbMenuType.VipMailGroupTitle -> track(SettingKey.VipSetting, FolderKey.VipFolder)
            type == LnbMenuType.VipMailGroup -> track(SettingKey.VipSetting, FolderKey.VipAccountFolder)
            type == LnbMenuType.SmartMailGroupTitle -> track(SettingKey.SmartMailSetting, FolderKey.SmartMailFolder)
            type == LnbMenuType.MyMailingGroupTitle -> track(SettingKey.MyMailSetting, FolderKey.MyMailFolder)
            type == LnbMenuType.Spam -> track(SettingKey.SpamSetting, FolderKey.SpamFolder)
            type == LnbMenuType.Trash -> track(SettingKey.TrashSetting, FolderKey.TrashFolder)
        }
    }

    fun onMailboxClick() {
        track(SettingKey.MailboxSetting, FolderKey.ComposeMyselfFolder)
    }

    fun onSpamClick() {
        track(SettingKey.TopSetting, FolderKey.SetFolder)
    }

    fun onSmartGroupClick() {
        track(SettingKey.SpamSetting, FolderKey.EmptyFolder)
    }

    fun onTrashClick() {
        track(SettingKey.TrashSetting, FolderKey.EmptyFolder)
    }
}
