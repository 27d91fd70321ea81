/*
 * Moves selected conversations to a destination folder in the local store while a count-updater
 * chain keeps mail counts in step. The chain is prepared before the move, told about the move
 * after it, and then asked to update.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;

import java.util.Set;

public class MoveConversationGroupMailTask extends MailTask<Void, Void, Boolean> {

    private ConversationLocalStore conversationLocalStore;
    private Set<String> checkedMailSet;
    private int destFolder;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public MoveConversationGroupMailTask(ConversationLocalStore conversationLocalStore, Set<String> checkedMailIdSet,
        int destFolder, MailCountUpdatable... updaters) {
        this.conversationLocalStore = conversationLocalStore;
        this.checkedMailSet = checkedMailIdSet;
        this.destFolder = destFolder;
        // The updaters given here make up the chain for every later run of this task.
        mailCountUpdaterChain = MailCountUpdaterChain.create(updaters);

    }

    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {
        mailCountUpdaterChain.prepare();
        // The store move sits between prepare and applyMoveOperation, so the chain sees the folder
        // state on both sides of the move.
        conversationLocalStore.moveConversation(checkedMailSet, destFolder);
        mailCountUpdaterChain.applyMoveOperation(destFolder);
        mailCountUpdaterChain.update();
        return true;
    }

}
