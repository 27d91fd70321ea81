/*
 * Changes the read status of selected conversation threads in the local store and keeps mail
 * counts in step through a chain of count updaters. Within one background run the chain is
 * prepared before the store changes, is told the read-status change after it, and is then asked to
 * update.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;

import java.util.Set;

public class ChangeConversationGroupReadStatusTask extends MailTask<Void, Void, Boolean> {

    private ConversationLocalStore conversationLocalStore;
    private Set<String> checkedThreadIdSet;
    private boolean changeToRead;

    private MailCountUpdaterChain mailCountUpdaterChain;

    public ChangeConversationGroupReadStatusTask(ConversationLocalStore conversationLocalStore,
        Set<String> checkedThreadIdSet, boolean changeToRead, MailCountUpdatable... updaters) {
        this.conversationLocalStore = conversationLocalStore;
        this.checkedThreadIdSet = checkedThreadIdSet;
        this.changeToRead = changeToRead;

        // The updaters passed here form the chain used by every later run of this task.
        mailCountUpdaterChain = MailCountUpdaterChain.create(updaters);
    }

    @Override
    protected Boolean doTaskInBackground(Void... args) throws MailException {
        // prepare is called before the store write, so whatever it captures reflects the rows
        // before their read status changes.
        mailCountUpdaterChain.prepare();
        conversationLocalStore.updateConversationReadStatus(checkedThreadIdSet, changeToRead);
        mailCountUpdaterChain.applyChangeReadStatusOperation(changeToRead);
        mailCountUpdaterChain.update();
        return true;
    }

}
