/*
 * A TimeSynchronizer whose applyDeleted, deleteTemporaryMails and deleteStaleMails overrides have
 * empty bodies, so none of those three base-class steps changes anything during a sync run through
 * this class. Every other step is inherited unchanged.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.List;

public class SearchSynchronizer extends TimeSynchronizer {

    public SearchSynchronizer(MailListLocalStore mailListLocalStore,
            AttachmentLocalStore mailAttachmentLocalStore) {
        super(mailListLocalStore, mailAttachmentLocalStore);
    }

    /**
     * None of the overrides calls super, so the base versions of these steps never run for this
     * instance.
     */
    @Override
    protected void applyDeleted(SyncInfo syncInfo, long latestSN,
            List<MailHeaderRawData> remoteMailHeaderList) {
    }

    @Override
    protected void deleteTemporaryMails(SyncInfo syncInfo, long latestSN,
            List<MailHeaderRawData> remoteMailHeaderList) {
    }

    @Override
    protected void deleteStaleMails(SyncInfo syncInfo, long latestSN,
            List<MailHeaderRawData> remoteMailHeaderList) {
    }

}
