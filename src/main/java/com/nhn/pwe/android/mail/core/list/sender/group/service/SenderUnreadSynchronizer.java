package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.service.TimeSynchronizer;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderListModel;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the unread mails that came with a sender list page: they are stored like a time list,
 * and for each sender of the page every other local mail of that sender in the folder is marked
 * read, since the server no longer counts it as unread. Mails of senders outside the page are not
 * touched, nor are stale mails trimmed.
 */
public class SenderUnreadSynchronizer extends TimeSynchronizer {

    private SenderListModel senderListModel;
    private MailListLocalStore mailListLocalStore;

    public SenderUnreadSynchronizer(SenderListModel senderListModel, MailListLocalStore mailListLocalStore,
            AttachmentLocalStore attachmentLocalStore) {
        super(mailListLocalStore, attachmentLocalStore);
        this.senderListModel = senderListModel;
        this.mailListLocalStore = mailListLocalStore;
    }

    @Override
    protected void applyDeleted(SyncInfo syncInfo, long timestamp, List<MailHeaderRawData> dataList) {
        for (SenderData senderData : senderListModel.getSenderDataList()) {
            String fromEmail = senderData.getFromEmail();
            if (fromEmail == null) {
                continue;
            }
            List<MailHeaderRawData> senderUnreadList = new ArrayList<>();
            for (MailHeaderRawData mailHeaderRawData : dataList) {
                if (mailHeaderRawData.getFromAddress() != null
                        && StringUtils.equals(fromEmail, mailHeaderRawData.getFromAddress().getAddress())) {
                    senderUnreadList.add(mailHeaderRawData);
                }
            }
            mailListLocalStore.setReadFlagExcept(syncInfo.getFolderSN(), fromEmail, senderUnreadList);
        }
    }

    @Override
    protected void deleteStaleMails(SyncInfo syncInfo, long timestamp, List<MailHeaderRawData> dataList) {
    }
}
