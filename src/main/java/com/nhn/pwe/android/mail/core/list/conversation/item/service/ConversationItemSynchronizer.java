/*
 * Applies one server page of conversation item mail headers to the local database. The
 * added-or-updated hook writes every header and then all of their attachments. The deleted hook
 * removes local mails in the same folder, filter and page selection whose mail SNs are absent from
 * that page. Both hooks use the two stores given to the constructor, which are also passed to the
 * TimeSynchronizer base.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.service;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.item.store.ConversationItemLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.service.TimeSynchronizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 서버로 부터 받은 MailList 를 동기화 하는 클래스 (컨버세이션 아이템수)
 * 
 */
public class ConversationItemSynchronizer extends TimeSynchronizer {

    private ConversationItemLocalStore conversationItemLocalStore;
    private AttachmentLocalStore attachLocalStore;

    /**
     * The same store objects go to the base class and to these fields, so base-class logic and
     * these overrides write through identical stores.
     */
    public ConversationItemSynchronizer(ConversationItemLocalStore conversationItemLocalStore, AttachmentLocalStore attachLocalStore) {
        super(conversationItemLocalStore, attachLocalStore);
        this.conversationItemLocalStore = conversationItemLocalStore;
        this.attachLocalStore = attachLocalStore;
    }

    @Override
    protected void applyAddedOrUpdated(SyncInfo syncInfo, long totalMailCount, List<MailHeaderRawData> remoteMailList) {
        conversationItemLocalStore.insertOrUpdateMailList(remoteMailList, false);

        // Attachments of all headers are gathered into one list for a single
        // insertOrUpdateAttachments call. A header with no attachments adds nothing, but a null
        // from getAttachInfoList would make addAll throw NullPointerException.
        List<AttachInfo> attachInfoList = new ArrayList<>();
        for (MailHeaderRawData mailData : remoteMailList) {
            attachInfoList.addAll(mailData.getAttachInfoList());
        }
        attachLocalStore.insertOrUpdateAttachments(attachInfoList);
    }

    @Override
    protected void applyDeleted(SyncInfo syncInfo, long totalMailCount, List<MailHeaderRawData> remoteMailList) {
        // For a virtual folder SN the method returns before any delete query is built, so syncing
        // such a folder never removes local mails.
        if (FolderUtils.isVirtualFolder(syncInfo.getFolderSN())) {
            return;
        }
        // Local에 있는 데이터 중에 Remote에 없는 SN을 가진 MailData는 삭제한다.
        QueryParamBuilder mailListQueryParamBuilder = conversationItemLocalStore.getMailBasicDataListQueryParamBuilder(syncInfo.getFolderSN(), syncInfo.getListFilter());
        // The page selection limits the delete to the synchronized range. Example: local rows in
        // range have SNs 5, 10 and 11, and the server page holds 10 and 11; the SN condition below
        // then leaves only 5 to delete.
        syncInfo.appendPageSelection(mailListQueryParamBuilder);
        mailListQueryParamBuilder.addContainsQueryparam("mailSN", false, MailUtils.extractMailSNArrayFromMailHeader(remoteMailList));

        // The returned count of deleted rows is used only by the debug log below.
        int deletedFromRemote = conversationItemLocalStore.deleteMails(mailListQueryParamBuilder);

        NLog.d("MailSync", "ConversationItemSynchronizer : Trim : deletedFromRemote : " + deletedFromRemote);
    }
}
