/*
 * Applies one page of server mail headers to the local conversation store during a time-based
 * sync. Added or updated headers are written with their attachments and then used to refresh
 * conversation counts. Headers reported as deleted are removed from the local page range, except
 * in virtual folders, where nothing is deleted.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.service.TimeSynchronizer;

import java.util.ArrayList;
import java.util.List;

public class ConversationGroupSynchronizer extends TimeSynchronizer {
    private ConversationLocalStore conversationLocalStore;
    private AttachmentLocalStore attachLocalStore;

    public ConversationGroupSynchronizer(ConversationLocalStore conversationLocalStore, AttachmentLocalStore attachLocalStore) {
        super(conversationLocalStore, attachLocalStore);
        this.conversationLocalStore = conversationLocalStore;
        this.attachLocalStore = attachLocalStore;
    }

    @Override
    protected void applyAddedOrUpdated(SyncInfo mailRange, long totalCount, List<MailHeaderRawData> mailDataList) {

        // In a real folder each header is stamped with that folder as its thread folder before it
        // is stored; in other folders each header keeps the thread folder it arrived with.
        if (FolderUtils.isRealFolder(mailRange.getFolderSN())) {
            for (MailHeaderRawData mailData : mailDataList) {
                mailData.setThreadFolderSN(mailRange.getFolderSN());
            }
        }

        conversationLocalStore.insertOrUpdateMailList(mailDataList, false);

        // Attachments of every header are gathered into one list and written with a single store
        // call, after the mails themselves are stored.
        List<AttachInfo> attachInfoList = new ArrayList<AttachInfo>();
        for (MailHeaderRawData mailData : mailDataList) {
            attachInfoList.addAll(mailData.getAttachInfoList());
        }
        attachLocalStore.insertOrUpdateAttachments(attachInfoList);
        
        // Conversation counts are refreshed last, after both mails and attachments are in the
        // store.
        conversationLocalStore.updateConversationCountByHeader(mailDataList);
    }

    @Override
    protected void applyDeleted(SyncInfo mailRange, long totalCount, List<MailHeaderRawData> deletedList) {

        // Virtual folders return early, so no local mail is deleted for them.
        if (FolderUtils.isVirtualFolder(mailRange.getFolderSN())) {
            return;
        }

        QueryParamBuilder queryParamBuilder = conversationLocalStore.getConversationGroupListQueryParamBuilder(mailRange.getFolderSN());

        // The delete is limited first to this sync range's page and then to the mail numbers taken
        // from the deleted list, so only those rows within this page are removed.
        mailRange.appendPageSelection(queryParamBuilder);

        queryParamBuilder.addContainsQueryparam("mailSN", false,
                MailUtils.extractMailSNArrayFromMailHeader(deletedList));

        int deletedFromRemote = conversationLocalStore.deleteMails(queryParamBuilder);

        NLog.d("MailSync", "ConversationGroupSynchronizer : Trim : deletedFromRemote : " + deletedFromRemote);

    }
}
