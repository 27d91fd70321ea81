/*
 * Background task that fetches the external POP3 account list from the settings remote store and
 * passes the response unchanged to the task's result listener; the caller adds the network
 * precondition, not this class.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.android.mail.core.setting.store.MailSettingRemoteStore;

public class MailSettingExternalTask extends
        MailTask<Void, Void, MailSettingRemoteModel.ExternalMailRemoteMail> {

    private MailSettingRemoteStore remoteStore;

    public MailSettingExternalTask(MailSettingRemoteStore remoteStore) {
        this.remoteStore = remoteStore;
    }

    @Override
    protected MailSettingRemoteModel.ExternalMailRemoteMail doTaskInBackground(Void... params)
            throws MailException {
        return remoteStore.getExternalFolder();
    }
}
