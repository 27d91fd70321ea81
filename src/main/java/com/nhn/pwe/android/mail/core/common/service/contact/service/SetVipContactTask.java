/*
 * Marks or unmarks a contact as important through the remote contact API and reports the outcome
 * as a Long. doTaskInBackground passes the address's email and display name with "Y" or "N", then
 * maps the server's success flag to 0 or -1.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactModel;
import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class SetVipContactTask extends MailTask<Void, Void, Long> {
    private ContactApiRemoteStore contactRemoteStore;
    private MailReadRemoteStore readRemoteStore;
    private Address address;
    private boolean isVip;

    public SetVipContactTask(Address address, boolean isVip,
            ContactApiRemoteStore contactRemoteStore,
            MailReadRemoteStore readRemoteStore) {
        this.contactRemoteStore = contactRemoteStore;
        this.readRemoteStore = readRemoteStore;
        this.address = address;
        this.isVip = isVip;
    }

    @Override
    protected Long doTaskInBackground(Void... params) throws MailException {
        // A MailException thrown by the store propagates instead of becoming -1.
        boolean success = remoteSetImportantContact(address.getAddress(), address.getName(), isVip);

        if (success) {
            // 0 means the server reported success. -1 covers both an explicit failure and a null
            // result.
            return 0L;
        } else {
            return -1L;
        }
    }

    private boolean remoteSetImportantContact(String email, String displayName,
            boolean isImportant) throws MailException {
        ContactModel.ImportantContactResult result = contactRemoteStore.setImportContact(email,
                displayName, isImportant ? "Y" : "N");

        // A null response is treated as failure rather than dereferenced.
        if (result != null) {
            return result.isSuccess();
        } else {
            return false;
        }
    }

}
