/*
 * A single screen tracker bound to MailKeys.ListKey.SetList when it is constructed. Each public
 * method records one event by calling the inherited trackEvent with a fixed pair of setting key
 * and folder key. The two boolean setters pick between private on and off variants. The class
 * keeps no fields of its own, so any state belongs to the parent tracker.
 */
package com.navercorp.android.mail.ui.settings;

import app.nds.MailKeys;
import app.nds.NdsScreenTracker;

import androidx.compose.runtime.Stable;

import org.jetbrains.annotations.NotNull;

@Stable
public final class MailSettingsState extends NdsScreenTracker {
    public static final int $stable = 0;

    /**
     * The constructor is private, so this is the only instance and every event goes through the
     * same tracker.
     */
    @NotNull
    public static final MailSettingsState INSTANCE = new MailSettingsState();

    private MailSettingsState() {
        super(MailKeys.ListKey.SetList.INSTANCE);
    }

    public final void enableReadReceipt() {
        // Setting keys are shared between methods. ScreenSetting alone is used with SnipFolder,
        // DarkFolder, TextSizeFolder, WidthOnFolder and WidthOffFolder. The folder key is
        // therefore what tells these events apart.
        trackEvent(MailKeys.SettingKey.ScreenSetting.INSTANCE, MailKeys.FolderKey.SnipFolder.INSTANCE);
    }

    private final void applySignatureOn() {
        trackEvent(MailKeys.SettingKey.ScreenSetting.INSTANCE, MailKeys.FolderKey.WidthOnFolder.INSTANCE);
    }

    private final void applyDarkModeOff() {
        trackEvent(MailKeys.SettingKey.SecuritySetting.INSTANCE, MailKeys.FolderKey.PasswordOffFolder.INSTANCE);
    }

    private final void applyDarkModeOn() {
        trackEvent(MailKeys.SettingKey.SecuritySetting.INSTANCE, MailKeys.FolderKey.PasswordOnFolder.INSTANCE);
    }

    /**
     * True records SecuritySetting with PasswordOnFolder, and false records SecuritySetting with
     * PasswordOffFolder. Exactly one event is sent per call, whatever the previous value was.
     */
    public final void setDarkModeEnabled(boolean enabled) {
        if (enabled) {
            applyDarkModeOn();
        } else {
            applyDarkModeOff();
        }
    }

    public final void enableConversationView() {
        trackEvent(MailKeys.SettingKey.HeaderSetting.INSTANCE, MailKeys.FolderKey.BackFolder.INSTANCE);
    }

    public final void enableCompactList() {
        trackEvent(MailKeys.SettingKey.SecuritySetting.INSTANCE, MailKeys.FolderKey.ChangePasswordFolder.INSTANCE);
    }

    public final void enableSwipeActions() {
        trackEvent(MailKeys.SettingKey.TermsSetting.INSTANCE, MailKeys.FolderKey.CsFolder.INSTANCE);
    }

    public final void enableMarkAsReadOnOpen() {
        trackEvent(MailKeys.SettingKey.ScreenSetting.INSTANCE, MailKeys.FolderKey.DarkFolder.INSTANCE);
    }

    public final void enableConfirmDelete() {
        trackEvent(MailKeys.SettingKey.TermsSetting.INSTANCE, MailKeys.FolderKey.ErrorFolder.INSTANCE);
    }

    public final void enableSpamFilter() {
        trackEvent(MailKeys.SettingKey.NotificationSetting.INSTANCE, MailKeys.FolderKey.EtiquetteFolder.INSTANCE);
    }

    public final void enableAutoRefresh() {
        trackEvent(MailKeys.SettingKey.InboxSetting.INSTANCE, MailKeys.FolderKey.FavoriteFolder.INSTANCE);
    }

    public final void enableSyncOnStart() {
        trackEvent(MailKeys.SettingKey.BasicSetting.INSTANCE, MailKeys.FolderKey.FirstFolder.INSTANCE);
    }

    public final void enableNotifySound() {
        trackEvent(MailKeys.SettingKey.ScreenSetting.INSTANCE, MailKeys.FolderKey.TextSizeFolder.INSTANCE);
    }

    public final void enableVibrate() {
        trackEvent(MailKeys.SettingKey.InboxSetting.INSTANCE, MailKeys.FolderKey.ImportFolder.INSTANCE);
    }

    public final void enableShowPreview() {
        trackEvent(MailKeys.SettingKey.InboxSetting.INSTANCE, MailKeys.FolderKey.ManageFolder.INSTANCE);
    }

    public final void enableSecureLock() {
        trackEvent(MailKeys.SettingKey.NotificationSetting.INSTANCE, MailKeys.FolderKey.NotificationFolder.INSTANCE);
    }

    public final void enableDefaultLanguage() {
        trackEvent(MailKeys.SettingKey.TermsSetting.INSTANCE, MailKeys.FolderKey.NoticeFolder.INSTANCE);
    }

    public final void enableReplyAll() {
        trackEvent(MailKeys.SettingKey.TermsSetting.INSTANCE, MailKeys.FolderKey.PageInfoFolder.INSTANCE);
    }

    public final void enableAlwaysBcc() {
        trackEvent(MailKeys.SettingKey.NotificationSetting.INSTANCE, MailKeys.FolderKey.ReceiveFolder.INSTANCE);
    }

    public final void enableSignatureAdd() {
        trackEvent(MailKeys.SettingKey.BasicSetting.INSTANCE, MailKeys.FolderKey.SenderFolder.INSTANCE);
    }

    public final void enableSignatureReply() {
        trackEvent(MailKeys.SettingKey.BasicSetting.INSTANCE, MailKeys.FolderKey.SignatureFolder.INSTANCE);
    }

    public final void enableAutoSave() {
        trackEvent(MailKeys.SettingKey.InboxSetting.INSTANCE, MailKeys.FolderKey.SmartFolder.INSTANCE);
    }

    private final void applySignatureOff() {
        trackEvent(MailKeys.SettingKey.ScreenSetting.INSTANCE, MailKeys.FolderKey.WidthOffFolder.INSTANCE);
    }

    /**
     * True records ScreenSetting with WidthOnFolder, and false records ScreenSetting with
     * WidthOffFolder. Exactly one event is sent per call.
     */
    public final void setSignatureEnabled(boolean enabled) {
        if (enabled) {
            applySignatureOn();
        } else {
            applySignatureOff();
        }
    }
}
