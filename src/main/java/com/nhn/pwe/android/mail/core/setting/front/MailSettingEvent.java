/*
 * Event payloads for the settings screens, all built on ModeEvent, so every event carries a
 * MailSettingMode. Several subclasses add no field and differ only by type, so the class itself is
 * the message; the others add the value to apply. Every field is final and set only in its
 * constructor, and list fields keep the caller's list as passed.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import com.nhn.pwe.android.mail.core.folder.model.LocalFolderLoadingType;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

/**
 * The events of the settings screens, posted through UIEventDispatcher; each carries the mode of
 * the screen that posts it, and only the presenter of that mode handles it.
 */
public interface MailSettingEvent {

    /**
     * Base of every event here; a subclass must pass its mode through super, and the mode cannot
     * change afterwards.
     */
    class ModeEvent {

        private final MailSettingMode mode;

        public ModeEvent(MailSettingMode mode) {
            this.mode = mode;
        }

        public MailSettingMode getMode() {
            return mode;
        }
    }

    /**
     * LoadProfileImage, LoginInfoStartEvent, LoadExternalMail, LoadNotificaionFolder and
     * ChangeSettingFinishEvent carry nothing but the mode, so handlers tell them apart by type
     * alone; a new request of this kind needs only a new subclass.
     */
    class LoadProfileImage extends ModeEvent {

        public LoadProfileImage(MailSettingMode mode) {
            super(mode);
        }
    }

    class LoginInfoStartEvent extends ModeEvent {

        public LoginInfoStartEvent(MailSettingMode mode) {
            super(mode);
        }
    }

    class LoadExternalMail extends ModeEvent {

        public LoadExternalMail(MailSettingMode mode) {
            super(mode);
        }
    }

    class LoadNotificaionFolder extends ModeEvent {

        public LoadNotificaionFolder(MailSettingMode mode) {
            super(mode);
        }
    }

    class ChangeSettingFinishEvent extends ModeEvent {

        public ChangeSettingFinishEvent(MailSettingMode mode) {
            super(mode);
        }
    }

    /**
     * Two loading options travel with the mode: the loading type, and whether the write-to-me
     * subfolders are left out.
     */
    class LoadFolderEvent extends ModeEvent {

        private final LocalFolderLoadingType localFolderLoadingType;

        private final boolean excludeWriteToMeSubFolder;

        public LoadFolderEvent(MailSettingMode mode, LocalFolderLoadingType localFolderLoadingType,
                boolean excludeWriteToMeSubFolder) {
            super(mode);
            this.localFolderLoadingType = localFolderLoadingType;
            this.excludeWriteToMeSubFolder = excludeWriteToMeSubFolder;
        }

        public LocalFolderLoadingType getLocalFolderLoadingType() {
            return localFolderLoadingType;
        }

        public boolean getExcludeWriteToMeSubFolder() {
            return excludeWriteToMeSubFolder;
        }
    }

    class SetFirstFolderEvent extends ModeEvent {

        private final int firstFolder;

        private final int initFolderSN;

        /**
         * firstFolder and initFolderSN are both ints taken in that order, so swapped arguments
         * still compile and go unnoticed.
         */
        public SetFirstFolderEvent(MailSettingMode mode, int firstFolder, int initFolderSN) {
            super(mode);
            this.firstFolder = firstFolder;
            this.initFolderSN = initFolderSN;
        }

        public int getFirstFolder() {
            return firstFolder;
        }

        public int getInitFolderSN() {
            return initFolderSN;
        }
    }

    class SetNotificaionAlarm extends ModeEvent {

        /**
         * Holds the wanted on/off state of the notification alarm.
         */
        private final boolean noticationAlarm;

        public SetNotificaionAlarm(MailSettingMode mode, boolean noticationAlarm) {
            super(mode);
            this.noticationAlarm = noticationAlarm;
        }

        public boolean isNoticationAlarm() {
            return noticationAlarm;
        }
    }

    class SetFromNameEvent extends ModeEvent {

        private final String fromName;

        public SetFromNameEvent(MailSettingMode mode, String fromName) {
            super(mode);
            this.fromName = fromName;
        }

        public String getFromName() {
            return fromName;
        }
    }

    /**
     * Shares its simple name with MailProfileEvent.SetNotificaionType but is a different class,
     * carrying the mode and no folder list; a handler receives this one only if its parameter uses
     * this import.
     */
    class SetNotificaionType extends ModeEvent {

        private final NotificationType notificationType;

        public SetNotificaionType(MailSettingMode mode, NotificationType notificationType) {
            super(mode);
            this.notificationType = notificationType;
        }

        public NotificationType getNotificationType() {
            return notificationType;
        }
    }

    class ChangeNotificaionFolder extends ModeEvent {

        /**
         * Both lists are kept as given, not copied; if the poster changes them after posting,
         * handlers see the change.
         */
        private final List<Integer> notiFolderSN;

        private final List<Integer> defaultFolderSN;

        public ChangeNotificaionFolder(MailSettingMode mode, List<Integer> notiFolderSN,
                List<Integer> defaultFolderSN) {
            super(mode);
            this.notiFolderSN = notiFolderSN;
            this.defaultFolderSN = defaultFolderSN;
        }

        public List<Integer> getNotiFolderSN() {
            return notiFolderSN;
        }

        public List<Integer> getDefaultFolderSN() {
            return defaultFolderSN;
        }
    }
}
