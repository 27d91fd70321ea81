/*
 * Marks or unmarks a set of conversation groups as flagged in the local store only, as a
 * background mail task; nothing is sent to the server, and the result is true whenever the store
 * call returns.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;

import java.util.Set;

public class ChangeConversationGroupFlaggedStatusTask extends MailTask<Void, Void, Boolean> {

    private ConversationLocalStore conversationLocalStore;
    private Set<String> checkedIdSet;
    private boolean changeToFlagged;
    
    public ChangeConversationGroupFlaggedStatusTask(ConversationLocalStore conversationLocalStore, Set<String> checkedIdSet,
        boolean changeToFlagged) {
        this.conversationLocalStore = conversationLocalStore;
        this.checkedIdSet = checkedIdSet;
        this.changeToFlagged = changeToFlagged;
    }

    @Override
    protected Boolean doTaskInBackground(Void... args) throws MailException {
        // The whole id set goes to the store in one call; a MailException from the store
        // propagates out of the task instead of producing false.
        conversationLocalStore.updateConversationFlaggedStatus(checkedIdSet, changeToFlagged);
        return true;
    }

}
