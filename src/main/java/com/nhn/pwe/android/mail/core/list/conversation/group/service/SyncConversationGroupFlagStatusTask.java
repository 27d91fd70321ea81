/*
 * Sends a flag or unflag request for selected conversation groups to the server, then brings local
 * folder counts in line with the folders the server reports. Thread ids are first turned into
 * query serial numbers, with multi-mail groups prefixed. The result is the number of mails in
 * those groups, or 0 when the server reports failure.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.ResultWithFolderList;
import com.nhn.pwe.android.mail.core.common.service.sync.FolderCountSynchronizer;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStoreModelBinder;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;

import java.util.HashSet;
import java.util.Set;

public class SyncConversationGroupFlagStatusTask extends MailTask<Void, Void, Integer> {

    private ConversationRemoteStore conversationRemoteStore;
    private ConversationLocalStore conversationLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private boolean changeToFlagged;
    private Set<String> checkedIdSet;


    public SyncConversationGroupFlagStatusTask(ConversationRemoteStore remoteStore, ConversationLocalStore localStore, MailFolderLocalStore folderLocalStore,
        Set<String> checkedIdSet, boolean changeToFlagged) {
        conversationRemoteStore = remoteStore;
        conversationLocalStore = localStore;
        mailFolderLocalStore = folderLocalStore;
        this.checkedIdSet = checkedIdSet;
        this.changeToFlagged = changeToFlagged;
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        // The conversion helper fills this set; it stays empty if no thread id resolves, and it is
        // then sent to the server as it is.
        Set<String> checkedQuerySNSet = new HashSet<String>();

        int totalCount = ConversationGroupTaskUtils.convertThreadIdSetToQuerySNSet(checkedIdSet, checkedQuerySNSet, true,
                ConversationLocalStoreModelBinder.of(conversationLocalStore));


        ResultWithFolderList changedFlagStatus = conversationRemoteStore.updateConversationFlaggedStatus(checkedQuerySNSet, changeToFlagged);

        // On failure the folder counts are left alone and 0 is returned, even if groups were
        // resolved.
        if (!changedFlagStatus.isSuccess()) {
            return 0;
        }

        // Only the folders listed in the server result are synchronized.
        FolderCountSynchronizer.of(mailFolderLocalStore).synchronize(changedFlagStatus.getFolderList());

        return totalCount;
    }

}
