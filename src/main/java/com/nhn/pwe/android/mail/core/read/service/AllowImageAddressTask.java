/*
 * Background task that registers one address through the remote store's addShowImageAddress call
 * and returns the server's Result as the task result. MailReadService.allowImageAddress runs it
 * behind network and storage preconditions.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class AllowImageAddressTask extends MailTask<Void, Void, Result> {

    private final String allowAddress;
    private MailReadLocalStore mailReadLocalStore;
    private MailReadRemoteStore mailReadRemoteStore;

    public AllowImageAddressTask(String allowAddress, MailReadLocalStore mailReadLocalStore, MailReadRemoteStore mailReadRemoteStore) {
        this.allowAddress = allowAddress;
        this.mailReadLocalStore = mailReadLocalStore;
        this.mailReadRemoteStore = mailReadRemoteStore;
    }

    @Override
    protected Result doTaskInBackground(Void... params) throws MailException {
        // The Result is returned unchanged, but MailReadService reads only the task's result code
        // and passes that on to onAddAllowImageAddress as a boolean.
        return mailReadRemoteStore.addShowImageAddress(allowAddress);
    }
}
