/*
 * Background task that sends the notification type and its folder list to the server as a single
 * setting; the caller's listener decides how to react to failure.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.LoginRemoteStore;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

public class MailSettingNotificationTypeTask extends MailTask<Void, Void, Result> {

    private LoginRemoteStore loginRemoteStore;

    NotificationType notiType;
    List<Integer> folderSN;
    boolean lineUse;

    public MailSettingNotificationTypeTask(LoginRemoteStore store, NotificationType notiType,
                                           List<Integer> folderSN, boolean lineUse) {
        this.loginRemoteStore = store;
        this.notiType = notiType;
        this.folderSN = folderSN;
        this.lineUse = lineUse;
    }

    /**
     * Converts the enum to its API name and the folder serial list to the server's mailbox string
     * with FolderUtils.convertMailBox; a null notiType throws NullPointerException here, so
     * callers must pass one.
     */
    @Override
    protected Result doTaskInBackground(Void... params) throws MailException {
        return loginRemoteStore.setRemoteNotificationSetting(notiType.getApiName(),
                FolderUtils.convertMailBox(folderSN));
    }
}
