/*
 * Background task that saves which folder the app opens first. It converts the app's folder serial
 * number to the server's mailbox string with FolderUtils.folderSnToMailBox, then calls the login
 * remote store.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.LoginRemoteStore;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;

public class MailSettingReadSetTask extends MailTask<Void, Void, Result> {

    private LoginRemoteStore loginRemoteStore;

    /**
     * App-side folder serial; its mailbox string form is computed only when the task runs.
     */
    private int appFirstFolderSN;

    public MailSettingReadSetTask(LoginRemoteStore store, int appFirstFolderSN) {
        this.loginRemoteStore = store;
        this.appFirstFolderSN = appFirstFolderSN;
    }

    @Override
    protected Result doTaskInBackground(Void... params) throws MailException {
        return loginRemoteStore.setRemoteReadSetting(FolderUtils.folderSnToMailBox(
                appFirstFolderSN));
    }
}
