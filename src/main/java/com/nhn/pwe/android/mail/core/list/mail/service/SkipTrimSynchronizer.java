/*
 * A TimeSynchronizer that turns off only applyDeleted and deleteStaleMails with empty overrides.
 * Unlike SearchSynchronizer, it keeps the inherited deleteTemporaryMails step.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.List;

public class SkipTrimSynchronizer extends TimeSynchronizer {

    public SkipTrimSynchronizer(MailListLocalStore mailListLocalStore,
            AttachmentLocalStore mailAttachmentLocalStore) {
        super(mailListLocalStore, mailAttachmentLocalStore);
    }

    /**
     * No super call is made, so the base logic for this step and for deleteStaleMails never runs
     * through this class.
     */
    @Override
    protected void applyDeleted(SyncInfo syncInfo, long latestSN,
            List<MailHeaderRawData> remoteMailHeaderList) {

    }

    @Override
    protected void deleteStaleMails(SyncInfo syncInfo, long latestSN,
            List<MailHeaderRawData> remoteMailHeaderList) {

    }

}
