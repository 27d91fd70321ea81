/*
 * Runs on the background side of a MailTask: one remote move call carries the caller's thread ids,
 * target folder and flag, and a folder sync follows only when the server reports success. The
 * caller supplies the stores and the synchronizer, and the task only reads them during its single
 * run.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.folder.service.FolderSynchronizer;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;

import java.util.Set;

/**
 * Asks the server to move whole conversations to another folder, then syncs the folders so their
 * counts follow. Returns the number of conversations moved; a failed answer fails the task.
 * continually (moved without picking a target) is kept as given.
 */
public class SyncConversationGroupMoveTask extends MailTask<Void, Void, Integer> {

    private ConversationRemoteStore conversationRemoteStore;
    private ConversationLocalStore conversationLocalStore;
    private FolderSynchronizer folderSynchronizer;
    private Set<String> threadIdSet;
    private int destFolder;
    private boolean continually;

    public SyncConversationGroupMoveTask(ConversationRemoteStore conversationRemoteStore,
            ConversationLocalStore conversationLocalStore, FolderSynchronizer folderSynchronizer,
            Set<String> threadIdSet, int destFolder, boolean continually) {
        this.conversationRemoteStore = conversationRemoteStore;
        this.conversationLocalStore = conversationLocalStore;
        this.folderSynchronizer = folderSynchronizer;
        this.threadIdSet = threadIdSet;
        this.destFolder = destFolder;
        this.continually = continually;
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        // The thread id set goes to the server as given; an empty set still makes the call.
        Result result = conversationRemoteStore.moveConversation(threadIdSet, destFolder, continually, "");
        // A null answer is handled like a refused one: the task is marked failed and the sync is
        // skipped, so folder counts stay as they were.
        if (result == null || !result.isSuccess()) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
            return 0;
        }
        folderSynchronizer.synchronize();
        // The result is the size of the requested set, not a figure from the server; three checked
        // threads give 3.
        return threadIdSet.size();
    }
}
