/*
 * Callbacks through which setting screens receive load results and failure notices. Load results
 * include external mail, the signature, the profile image, the account and the folder list.
 * Failure notices cover new-mail notification, notification type, notification folders and
 * first-folder changes, plus notices that passcode data or a setting changed.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

public interface MailSettingContainerInterface {

    /**
     * Shared implementation whose methods all do nothing, usable wherever a receiver is required
     * but no screen is attached.
     */
    MailSettingContainerInterface EMPTY = new MailSettingContainerInterface() {
        @Override
        public void onSetNewMailNotificationFailed(boolean expectedIsEnabled) {
        }

        @Override
        public void onSetNotificationTypeFailed(NotificationType type) {
        }

        @Override
        public void onSetNotificationFoldersFailed(List<Integer> changedItems) {
        }

        @Override
        public void onProfileImageLoaded(Bitmap image) {
        }

        @Override
        public void onLoadedExternalMail(MailSettingRemoteModel.ExternalMailRemoteMail data) {
        }

        @Override
        public void onLoadedSign(String sign) {
        }

        @Override
        public void onPasscodeDataChanged() {
        }

        @Override
        public void onChangeSetting() {
        }

        @Override
        public void onAccountLoaded() {
        }

        @Override
        public void onFolderListLoaded(List<Folder> allFolders) {
        }

        @Override
        public void onFirstFolderChangeFailed() {
        }
    };

    void onLoadedExternalMail(MailSettingRemoteModel.ExternalMailRemoteMail data);

    void onLoadedSign(String sign);

    void onProfileImageLoaded(Bitmap image);

    void onSetNewMailNotificationFailed(boolean expectedIsEnabled);

    void onSetNotificationTypeFailed(NotificationType type);

    void onSetNotificationFoldersFailed(List<Integer> changedItems);

    void onPasscodeDataChanged();

    void onChangeSetting();

    void onAccountLoaded();

    void onFolderListLoaded(List<Folder> allFolders);

    void onFirstFolderChangeFailed();
}
