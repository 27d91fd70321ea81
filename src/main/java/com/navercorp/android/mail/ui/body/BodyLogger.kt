/*
 * Sends analytics events through NLogTracker, each made of a screen key, a SettingKey and a
 * FolderKey. The companion functions need no instance and always log under
 * ListKey.RadioGroup.CommonRadio. The instance functions go through the private apply, which uses
 * the screen fixed at construction; that screen is given directly or mapped from an NdsFolder.
 * Each public Boolean function picks one of two private helpers, and some helper names do not
 * describe the keys they send, so the keys are what to check. The only state is the immutable
 * screen, so calls can come in any order.
 */
package com.navercorp.android.mail.ui.body

import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker
import app.nds.NdsFolder
import app.nds.NdsFolderMapper
import androidx.compose.runtime.Stable

@Stable
class BodyLogger(val screen: ListKey) {
    companion object {
        /**
         * As an expression body without else, this when must cover every FontSize value, so a new
         * size needs a branch here. For example, NORMAL logs TextSizeShortSetting with
         * NormalFolder.
         */
        fun applyFontSize(fontType: FontSize) = when (fontType) {
            FontSize.BIG_BIG -> setFontBigBig()
            FontSize.BIG -> setFontBig()
            FontSize.NORMAL -> setFontNormal()
            FontSize.SMALL -> setFontSmall()
            FontSize.SMALL_SMALL -> setFontSmallSmall()
        }

        /**
         * With the default, this logs (CommonRadio, ProfileSetting, AddFolder). Callers can swap
         * only the SettingKey.
         */
        fun logCategory(category: SettingKey = SettingKey.ProfileSetting) {
            NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, category, FolderKey.AddFolder)
        }

        /**
         * true logs TxtOptOptimizeFolder and false logs TxtOptOriginalFolder, both under
         * BannerSetting.
         */
        fun applyBoldText(value: Boolean) = NLogTracker.trackEvent(
            ListKey.RadioGroup.CommonRadio,
            SettingKey.BannerSetting,
            if (value) FolderKey.TxtOptOptimizeFolder else FolderKey.TxtOptOriginalFolder
        )

        fun logInboxView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileSetting, FolderKey.BlockedFolder)
        /**
         * This sends the same three keys as logAboutView, so the tracker cannot tell the two
         * apart.
         */
        fun logSettingsView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileAddSetting, FolderKey.DelFolder)
        fun logComposeView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileSetting, FolderKey.ComposeFolder)
        fun logSearchView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileSetting, FolderKey.CopyFolder)
        fun logAboutView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileAddSetting, FolderKey.DelFolder)
        fun logCancel() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileAddSetting, FolderKey.CancelFolder)
        fun logHelpView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileSetting, FolderKey.MailFolder)
        fun logLicenseView() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.ProfileSetting, FolderKey.VipFolder)

        /**
         * The private font helpers are reached only through applyFontSize. All five share
         * TextSizeShortSetting and differ only in FolderKey.
         */
        private fun setFontBigBig() = NLogTracker.trackEvent(
            ListKey.RadioGroup.CommonRadio,
            SettingKey.TextSizeShortSetting,
            FolderKey.HugeFolder
        )

        private fun setFontBig() = NLogTracker.trackEvent(
            ListKey.RadioGroup.CommonRadio,
            SettingKey.TextSizeShortSetting,
            FolderKey.LargeFolder
        )

        private fun setFontNormal() = NLogTracker.trackEvent(
            ListKey.RadioGroup.CommonRadio,
            SettingKey.TextSizeShortSetting,
            FolderKey.NormalFolder
        )

        private fun setFontSmall() = NLogTracker.trackEvent(
            ListKey.RadioGroup.CommonRadio,
            SettingKey.TextSizeShortSetting,
            FolderKey.SmallFolder
        )

        private fun setFontSmallSmall() = NLogTracker.trackEvent(
            ListKey.RadioGroup.CommonRadio,
            SettingKey.TextSizeShortSetting,
            FolderKey.TinyFolder
        )

        fun logFontReset() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.BannerSetting, FolderKey.TslFolder)
        fun logTextSizeReset() = NLogTracker.trackEvent(ListKey.RadioGroup.CommonRadio, SettingKey.BannerSetting, FolderKey.TranslateResultFolder)
    }
    /**
     * Maps a folder to its screen key with toScreenAlt, so every instance event is tagged with
     * that folder's screen.
     */
    constructor(folder: NdsFolder): this(NdsFolderMapper.toScreenAlt(folder))

    // Sends a log event for this logger's screen.
    private fun apply(response: SettingKey, request: FolderKey) = NLogTracker.trackEvent(screen, response, request)

    /**
     * true logs (TopSetting, StarFolder) and false logs (TopSetting, UnstarFolder).
     */
    fun applyListLayout(isAlignCenter: Boolean) = if (isAlignCenter) enableLayoutOne() else disableLayoutOne()
    private fun disableLayoutOne() = apply(SettingKey.TopSetting, FolderKey.UnstarFolder)
    private fun enableLayoutOne() = apply(SettingKey.TopSetting, FolderKey.StarFolder)

    fun applyCompactLayout(isUsedLabel: Boolean) = if (isUsedLabel) enableLayoutTwo() else disableLayoutTwo()
    private fun disableLayoutTwo() = apply(SettingKey.AuthSetting, FolderKey.ViewImgFolder)
    private fun enableLayoutTwo() = apply(SettingKey.AuthSetting, FolderKey.ViewListFolder)

    /**
     * The parameter is named isDarkMode. true sends DarkFolder and false sends LightFolder under
     * TopSetting.
     */
    fun applyNotificationMode(isDarkMode: Boolean) = if (isDarkMode) enableToolbarOne() else disableToolbarOne()
    private fun disableToolbarOne() = apply(SettingKey.TopSetting, FolderKey.LightFolder)
    private fun enableToolbarOne() = apply(SettingKey.TopSetting, FolderKey.DarkFolder)

    /**
     * true goes through showCategoryOrder with its default key and logs (AuthSetting, MoreFolder).
     * false logs (AuthSetting, FoldFolder).
     */
    fun applySwipeMode(isSwipeLeftToRight: Boolean) = if (isSwipeLeftToRight) showCategoryOrder() else disableToolbarTwo()
    private fun disableToolbarTwo() = apply(SettingKey.AuthSetting, FolderKey.FoldFolder)

    /**
     * The default FooterSetting can be overridden. The FolderKey is always ReplyFolder.
     */
    fun showCategory(category: SettingKey = SettingKey.FooterSetting) = apply(category, FolderKey.ReplyFolder)
    fun showAllMail() = apply(SettingKey.ScrollSetting, FolderKey.TopFolder)
    fun showImportant() = apply(SettingKey.FooterSetting.FooterMoreSetting, FolderKey.SpamFolder)
    fun showStarred() = apply(SettingKey.AuthSetting, FolderKey.RightFolder)
    fun showSnoozed() = apply(SettingKey.FooterSetting, FolderKey.UnreadFolder)
    fun showSent() = apply(SettingKey.HeaderSetting, FolderKey.PreviousFolder)
    fun showOutbox() = apply(SettingKey.AuthSetting, FolderKey.LeftFolder)
    fun showDraft() = apply(SettingKey.FooterSetting, FolderKey.ReadFolder)
    fun showArchive() = apply(SettingKey.TopSetting, FolderKey.TextSizeFolder)
    fun showSpam() = apply(SettingKey.HeaderSetting, FolderKey.NextFolder)
    fun showTrash() = apply(SettingKey.FooterSetting.FooterMoreSetting, FolderKey.NewFolder)

    fun showPromotionTab() = apply(SettingKey.FooterSetting.FooterForwardSetting, FolderKey.ReplyAllFolder)
    fun showSocialTab() = apply(SettingKey.FooterSetting.FooterForwardSetting, FolderKey.ReWriteFolder)

    fun showNotifications() = apply(SettingKey.TopSetting, FolderKey.AccountFolder)
    fun showHelp() = apply(SettingKey.FooterSetting, FolderKey.DelFolder)
    fun showSettings() = apply(SettingKey.HeaderSetting, FolderKey.BackFolder)
    /**
     * This sends the same pair as showCategoryDefault called with AuthSetting.
     */
    fun showSearch() = apply(SettingKey.AuthSetting, FolderKey.DropdownFolder)

    private fun enableFilterView() = apply(SettingKey.AuthSetting, FolderKey.ImageMyBoxFolder)
    private fun disableMoveView() = apply(SettingKey.AuthSetting, FolderKey.ListFilesFolder)
    /**
     * true logs (AuthSetting, ImageMyBoxFolder) through enableFilterView, and false logs
     * ListMyBoxFolder through disableSearchView.
     */
    fun applyReadState(isMarkAsRead: Boolean) = if (isMarkAsRead) enableFilterView() else disableSearchView()
    private fun disableSearchView() = apply(SettingKey.AuthSetting, FolderKey.ListMyBoxFolder)
    private fun enableSearchView() = apply(SettingKey.AuthSetting, FolderKey.ImageFilesFolder)
    private fun enableMoveView() = apply(SettingKey.AuthSetting, FolderKey.ListDownloadFolder)
    /**
     * true logs ImageFilesFolder through enableSearchView, and false logs ListFilesFolder through
     * disableMoveView, both under AuthSetting.
     */
    fun applyDensity(valueAt: Boolean) = if (valueAt) enableSearchView() else disableMoveView()
    private fun enableBadge() = apply(SettingKey.AuthSetting, FolderKey.ImageDownloadFolder)
    /**
     * true logs ImageDownloadFolder through enableBadge, and false logs ListDownloadFolder through
     * enableMoveView.
     */
    fun applyThreadMode(isWideVariant: Boolean) = if (isWideVariant) enableBadge() else enableMoveView()

    /**
     * Each default can be overridden. The order variant always sends MoreFolder and the default
     * variant always sends DropdownFolder.
     */
    fun showCategoryOrder(category: SettingKey = SettingKey.AuthSetting) = apply(category, FolderKey.MoreFolder)
    fun showCategoryDefault(category: SettingKey = SettingKey.TopSetting) = apply(category, FolderKey.DropdownFolder)

    /**
     * Both this and showLabels use FooterMoreSetting and differ only in FolderKey: MassMoveFolder
     * here, MoveFolder there.
     */
    fun showCalendar() = apply(SettingKey.FooterSetting.FooterMoreSetting, FolderKey.MassMoveFolder)
    fun showContacts() = apply(SettingKey.FooterSetting.FooterForwardSetting, FolderKey.ForwardFolder)

    fun showLabels() = apply(SettingKey.FooterSetting.FooterMoreSetting, FolderKey.MoveFolder)
}
