/*
 * Abstract listener for the results of mail-setting operations, with an empty default body for
 * every hook so that a subclass overrides only the ones it needs. Most setters report through a
 * Done/Failed pair that hands back the value that was requested. The from-name setter instead
 * reports once, with a success flag. Notification-folder changes report only failure, with the
 * list of ids.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

public abstract class MailSettingServiceCallback {
    public void onSetNewMailNotificationDone(final boolean useNewMailNotification) {
    }

    public void onSetNewMailNotificationFailed(final boolean useNewMailNotification) {
    }

    public void onSetNotificationTypeDone(final NotificationType notificationType) {
    }

    public void onSetNotificationTypeFailed(final NotificationType notificationType) {
    }

    public void onSetFirstFolderDone(final int folderType) {
    }

    public void onSetFirstFolderFailed(final int folderType) {
    }

    public void onLoadedExternalMail(final MailSettingRemoteModel.ExternalMailRemoteMail externalMailRemoteMail) {
    }

    public void onLoadedExternalMailFailed(final MailResultCode resultCode) {
    }

    /**
     * Reports both outcomes in one call: success tells the subclass whether fromName was applied.
     */
    public void onSetFromNameFinish(boolean success, String fromName) {
    }

    public void onSetNotificationFoldersFailed(final List<Integer> ids){}
}
