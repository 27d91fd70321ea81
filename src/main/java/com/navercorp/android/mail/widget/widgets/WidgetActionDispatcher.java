/*
 * Stateless singleton that turns widget action ids into NLogTracker events, each made of a
 * list-group key, a setting key and a folder key. dispatch chooses a handler by typeId. For ids 2
 * and 5 the handler also branches on selectedIndex: index 1 logs under WidgetList and index 2
 * under WidgetShortcutList. Any id or index outside the handled cases logs nothing. handleTypeSix
 * is not reached through dispatch and is called directly.
 */
package com.navercorp.android.mail.widget.widgets;

import androidx.compose.runtime.internal.StabilityInferred;

import app.nds.MailKeys;
import app.nds.NLogTracker;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class WidgetActionDispatcher {
    public static final int STABILITY_VERSION = 0;

    @NotNull
    public static final WidgetActionDispatcher INSTANCE = new WidgetActionDispatcher();

    /**
     * Private so INSTANCE stays the only object.
     */
    private WidgetActionDispatcher() {
    }

    private final void handleTypeOne() {
        NLogTracker.INSTANCE.trackEvent(
                MailKeys.ListKey.WidgetListGroup.WidgetList.INSTANCE,
                MailKeys.SettingKey.HeaderSetting.INSTANCE,
                MailKeys.FolderKey.AppFolder.INSTANCE
        );
    }

    /**
     * Both indexes log ContactsSetting with LoginFolder and differ only in the list group; any
     * other index logs nothing.
     */
    private final void handleTypeFive(int type) {
        switch (type) {
            case 1:
                NLogTracker.INSTANCE.trackEvent(
                        MailKeys.ListKey.WidgetListGroup.WidgetList.INSTANCE,
                        MailKeys.SettingKey.ContactsSetting.INSTANCE,
                        MailKeys.FolderKey.LoginFolder.INSTANCE
                );
                break;

            case 2:
                NLogTracker.INSTANCE.trackEvent(
                        MailKeys.ListKey.WidgetListGroup.WidgetShortcutList.INSTANCE,
                        MailKeys.SettingKey.ContactsSetting.INSTANCE,
                        MailKeys.FolderKey.LoginFolder.INSTANCE
                );
                break;
        }
    }

    /**
     * Index 1 logs ContactsSetting under WidgetList; index 2 logs MailSetting under
     * WidgetShortcutList. Both use MailFolder.
     */
    private final void handleTypeTwo(int type) {
        switch (type) {
            case 1:
                NLogTracker.INSTANCE.trackEvent(
                        MailKeys.ListKey.WidgetListGroup.WidgetList.INSTANCE,
                        MailKeys.SettingKey.ContactsSetting.INSTANCE,
                        MailKeys.FolderKey.MailFolder.INSTANCE
                );
                break;

            case 2:
                NLogTracker.INSTANCE.trackEvent(
                        MailKeys.ListKey.WidgetListGroup.WidgetShortcutList.INSTANCE,
                        MailKeys.SettingKey.MailSetting.INSTANCE,
                        MailKeys.FolderKey.MailFolder.INSTANCE
                );
                break;
        }
    }

    private final void handleTypeFour() {
        NLogTracker.INSTANCE.trackEvent(
                MailKeys.ListKey.WidgetListGroup.WidgetList.INSTANCE,
                MailKeys.SettingKey.ContactsSetting.INSTANCE,
                MailKeys.FolderKey.MoreFolder.INSTANCE
        );
    }

    private final void handleTypeThree() {
        NLogTracker.INSTANCE.trackEvent(
                MailKeys.ListKey.WidgetListGroup.WidgetList.INSTANCE,
                MailKeys.SettingKey.ContactsSetting.INSTANCE,
                MailKeys.FolderKey.ComposeFolder.INSTANCE
        );
    }

    /**
     * selectedIndex is read only for typeIds 2 and 5. Example: dispatch(2, 2) calls
     * handleTypeTwo(2) and logs WidgetShortcutList, MailSetting, MailFolder; dispatch(7, 1) logs
     * nothing.
     */
    public final void dispatch(int typeId, int selectedIndex) {
        switch (typeId) {
            case 1:
                handleTypeOne();
                break;
            case 2:
                handleTypeTwo(selectedIndex);
                break;
            case 3:
                handleTypeThree();
                break;
            case 4:
                handleTypeFour();
                break;
            case 5:
                handleTypeFive(selectedIndex);
                break;
        }
    }

    /**
     * Logs the HeaderSetting and RefreshFolder pair; public because dispatch has no case that
     * routes here.
     */
    public final void handleTypeSix() {
        NLogTracker.INSTANCE.trackEvent(
                MailKeys.ListKey.WidgetListGroup.WidgetList.INSTANCE,
                MailKeys.SettingKey.HeaderSetting.INSTANCE,
                MailKeys.FolderKey.RefreshFolder.INSTANCE
        );
    }


}
