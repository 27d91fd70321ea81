/*
 * Sends compose-screen analytics events through NLogTracker, each as a triple of the current
 * screen key, a setting category key and a folder action key. Each public log method fixes its own
 * category and action pair, or derives one from a boolean, an enum or a caller-supplied category,
 * and all of them go through logEvent. The screen part is shared mutable state on this singleton.
 * It starts as ComposeWriteList and changes only through setScreen, so setScreen should be called
 * when a compose screen opens and before logging, or events carry whatever screen was set last.
 */
package com.navercorp.android.mail.ui.write

import app.nds.NLogTracker
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.ListKey.ComposeWriteList
import app.nds.MailKeys.SettingKey
import app.nds.MailKeys.SettingKey.AuthSetting
import app.nds.MailKeys.SettingKey.BccSetting
import app.nds.MailKeys.SettingKey.CcSetting
import app.nds.MailKeys.SettingKey.EditorSetting
import app.nds.MailKeys.SettingKey.HeaderSetting
import app.nds.MailKeys.SettingKey.SenderNameSetting
import app.nds.MailKeys.SettingKey.ToSetting
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode

object ClickLogger {
    /**
     * Read by every event. Because the object lives as long as the process, the value carries over
     * between compose sessions, and the private setter limits changes to setScreen.
     */
    var screen: ListKey = ComposeWriteList
        private set

    private fun logEvent(
        category: SettingKey,
        action: FolderKey,
    ) {
        // Every event passes through here, and screen is read at call time, so any event logged
        // after setScreen reports the new screen.
        NLogTracker.trackEvent(screen, category, action)
    }

    private fun logToggleOff() {
        logEvent(AuthSetting, FolderKey.MoreFolder)
    }

    private fun logToggleOn() {
        logEvent(AuthSetting, FolderKey.FoldFolder)
    }

    fun logTopAction() {
        logEvent(AuthSetting, FolderKey.ListDropdownFolder)
    }

    fun logAttachFile() {
        logEvent(AuthSetting, FolderKey.MyBoxFolder)
    }

    fun logScheduleSend() {
        logEvent(EditorSetting.EditorTranslateSetting, FolderKey.OkFolder)
    }

    fun logSendTab() {
        logEvent(AuthSetting, FolderKey.VideoShotFolder)
    }

    fun logWriteTabAlt() {
        logEvent(HeaderSetting, FolderKey.CloseFolder)
    }

    /**
     * Callers may pass another category; without one the event is filed under ToSetting.
     * logCategoryChange uses the same default with a different action key.
     */
    fun logCategoryAlt(category: SettingKey = ToSetting) {
        logEvent(category, FolderKey.DropdownFolder)
    }

    fun logCategoryChange(category: SettingKey = ToSetting) {
        logEvent(category, FolderKey.DetailsFolder)
    }

    /**
     * Nothing is logged when the mode has no category, so any mode other than the three mapped
     * ones is dropped without a trace.
     */
    fun logSenderModeChanged(senderInputMode: ComposeDisplayMode) {
        val category = categoryFromInputMode(senderInputMode)
        category?.let {
            logEvent(it, FolderKey.ListCloseFolder)
        }
    }

    fun logSenderModeSelected(senderInputMode: ComposeDisplayMode) {
        val category = categoryFromInputMode(senderInputMode)
        category?.let {
            logEvent(it, FolderKey.ListEmailsFolder)
        }
    }

    /**
     * Only three display modes map to a category, to ToSetting, CcSetting and BccSetting
     * respectively; every other mode yields null.
     */
    private fun categoryFromInputMode(senderInputMode: ComposeDisplayMode): SettingKey? =
        when (senderInputMode) {
            ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER -> ToSetting
            ComposeDisplayMode.SHOW_MORE_HISTORY_ON_REFERER -> CcSetting
            ComposeDisplayMode.SHOW_MORE_HISTORY_ON_HIDDEN_REFERER -> BccSetting
            else -> null
        }

    fun logWriteTab() {
        logEvent(EditorSetting.EditorTranslateSetting, FolderKey.CancelFolder)
    }

    fun logDraftOpen() {
        logEvent(AuthSetting, FolderKey.AttachFolder)
    }

    fun logFormatCode() {
        logEvent(SenderNameSetting, FolderKey.OpenFolder)
    }

    fun logFormatLink() {
        logEvent(SenderNameSetting, FolderKey.SelectFolder)
    }

    fun logFormatHeading() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.SizeFolder)
    }

    fun logFormatQuote() {
        logEvent(HeaderSetting, FolderKey.SendFolder)
    }

    fun logFormatAlt() {
        logEvent(EditorSetting.EditorTranslateSetting, FolderKey.DetectFolder)
    }

    fun logFormatList() {
        logEvent(EditorSetting.EditorTranslateSetting, FolderKey.ResultFolder)
    }

    fun logFormatBold() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.ItalicFolder)
    }

    fun logFormatStrike() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.UnderlineFolder)
    }

    fun logFormatUnderline() {
        logEvent(EditorSetting, FolderKey.TslFolder)
    }

    fun logFormatStrikethrough() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.StrikethroughFolder)
    }

    fun logFormatColor() {
        logEvent(AuthSetting, FolderKey.VideoFolder)
    }

    fun logLinkInsert() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.ColorFolder)
    }

    fun logLinkRemove() {
        logEvent(AuthSetting, FolderKey.DeleteFolder)
    }

    fun logPhotoAttach() {
        logEvent(EditorSetting, FolderKey.ImageFolder)
    }

    fun logPhotoPick() {
        logEvent(EditorSetting, FolderKey.FormattingFolder)
    }

    fun logPhotoTab() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.BoldFolder)
    }

    /**
     * Defaults to AuthSetting, unlike the category methods above that default to ToSetting;
     * logCategoryPhoto uses the same default.
     */
    fun logCategoryTap(category: SettingKey = AuthSetting) {
        logEvent(category, FolderKey.PhotographingFolder)
    }

    /**
     * The colour picks the action key while the category stays EditorFormatSetting; for example
     * BLUE sends (screen, EditorFormatSetting, ColorBlueFolder).
     */
    fun logFontColor(fontColor: TextColorOption) {
        val keyForTextColor = keyForTextColorType(fontColor)
        logEvent(EditorSetting.EditorFormatSetting, keyForTextColor)
    }

    /**
     * As an expression-bodied when over the enum, this must cover every constant, so adding a
     * TextColorOption value forces a new branch here.
     */
    private fun keyForTextColorType(fontColor: TextColorOption) =
        when (fontColor) {
            TextColorOption.RED -> FolderKey.ColorRedFolder
            TextColorOption.YELLOW -> FolderKey.ColorOrangeFolder
            TextColorOption.GREEN -> FolderKey.ColorGreenFolder
            TextColorOption.BLUE -> FolderKey.ColorBlueFolder
            TextColorOption.PURPLE -> FolderKey.ColorPurpleFolder
            TextColorOption.GRAY -> FolderKey.ColorGreyFolder
            TextColorOption.NONE -> FolderKey.ColorBackFolder
        }

    /**
     * Each size goes through its own private helper, all under EditorFormatSetting and differing
     * only in the size action key.
     */
    fun logFontSize(fontSize: FontSizeOption) {
        when (fontSize) {
            FontSizeOption.SMALL -> logFontSizeSmall()
            FontSizeOption.NORMAL -> logFontSizeNormal()
            FontSizeOption.BIG -> logFontSizeBig()
            FontSizeOption.BIGBIG -> logFontSizeBigBig()
        }
    }

    private fun logFontSizeSmall() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.SizeSmallFolder)
    }

    private fun logFontSizeNormal() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.SizeNormalFolder)
    }

    private fun logFontSizeBig() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.SizeLargeFolder)
    }

    private fun logFontSizeBigBig() {
        logEvent(EditorSetting.EditorFormatSetting, FolderKey.SizeHugeFolder)
    }

    /**
     * true logs FoldFolder and false logs MoreFolder, both under AuthSetting; the two private
     * helpers exist only for this dispatch.
     */
    fun setToggle(bool: Boolean) {
        if (bool) logToggleOn() else logToggleOff()
    }

    fun logCategoryPhoto(category: SettingKey = AuthSetting) {
        logEvent(category, FolderKey.PhotoFolder)
    }

    fun logDraftSave() {
        logEvent(AuthSetting, FolderKey.FilesFolder)
    }

    fun logDeleteDraft() {
        logEvent(HeaderSetting, FolderKey.WriteMyselfFolder)
    }

    private fun logOptionOn() {
        logEvent(AuthSetting, FolderKey.ViewImageFolder)
    }

    private fun logOptionOff() {
        logEvent(AuthSetting, FolderKey.ViewListFolder)
    }

    /**
     * showAll true logs ViewImageFolder and false logs ViewListFolder, both under AuthSetting.
     */
    fun logOption(showAll: Boolean) {
        if (showAll) logOptionOn() else logOptionOff()
    }

    /**
     * messageList takes precedence, and when it is true writeType is ignored. Otherwise DRAFT
     * selects the draft-list screen and any other compose type restores the base ComposeWriteList,
     * so a later non-draft compose does not keep a stale draft screen.
     */
    fun setScreen(
        messageList: Boolean,
        writeType: ComposeType,
    ) {
        screen =
            if (messageList) {
                ComposeWriteList.ComposeMessageList
            } else {
                if (writeType == ComposeType.DRAFT) {
                    ComposeWriteList.ComposeDraftList
                } else {
                    ComposeWriteList
                }
            }
    }
}
