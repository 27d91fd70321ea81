/*
 * A TimeSynchronizer that changes only one thing: shouldUpdateReadStatus returns true, which turns
 * on whatever read-status step the base class puts behind that hook.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

public class ReadStatusSynchronizer extends TimeSynchronizer {

    public ReadStatusSynchronizer(MailListLocalStore mailListLocalStore,
            AttachmentLocalStore mailAttachmentLocalStore) {
        super(mailListLocalStore, mailAttachmentLocalStore);
    }

    @Override
    protected boolean shouldUpdateReadStatus() {
        return true;
    }

}
