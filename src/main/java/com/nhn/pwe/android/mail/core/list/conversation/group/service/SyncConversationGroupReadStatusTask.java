/*
 * Runs on the background side of a MailTask: one remote call sets the read state of the given
 * threads, and on success the folder counts that come back with the answer are written to the
 * local folder table. No folder sync follows, because the answer itself supplies the counts.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.ResultWithFolderList;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;

import java.util.Set;

/**
 * Asks the server to mark whole conversations read or unread. The answer carries the folders'
 * new counts, which are stored. Returns the number of conversations changed; a failed answer
 * fails the task.
 */
public class SyncConversationGroupReadStatusTask extends MailTask<Void, Void, Integer> {

    private ConversationRemoteStore conversationRemoteStore;
    private ConversationLocalStore conversationLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private Set<String> threadIdSet;
    private boolean changedToRead;

    public SyncConversationGroupReadStatusTask(ConversationRemoteStore conversationRemoteStore,
            ConversationLocalStore conversationLocalStore, MailFolderLocalStore mailFolderLocalStore,
            Set<String> threadIdSet, boolean changedToRead) {
        this.conversationRemoteStore = conversationRemoteStore;
        this.conversationLocalStore = conversationLocalStore;
        this.mailFolderLocalStore = mailFolderLocalStore;
        this.threadIdSet = threadIdSet;
        this.changedToRead = changedToRead;
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        // changedToRead true marks the threads read and false marks them unread; the whole set
        // goes in a single request.
        ResultWithFolderList result = conversationRemoteStore.updateConversationReadStatus(threadIdSet, changedToRead);
        // On a null or unsuccessful answer the task fails with a server-error code and returns 0,
        // leaving the local folder counts untouched.
        if (result == null || !result.isSuccess()) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
            return 0;
        }
        // An empty folder list skips the store call, so the stored counts are left as they are.
        if (Utils.isNotEmpty(result.getFolderList())) {
            mailFolderLocalStore.updateFolderMailCount(result.getFolderList());
        }
        // The result counts the requested threads, not their mails; two threads of five mails each
        // give 2.
        return threadIdSet.size();
    }
}
