package com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater;

import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

/**
 * Keeps the thread counts in step with a change made to single mails: the threads of the changed
 * mails are counted again after the change.
 */
public class ConvCountUpdaterForMails extends ConvCountUpdaterForGroups {

    public ConvCountUpdaterForMails(Set<MailID> mailIDSet, ConversationLocalStore localStore) {
        super(null, localStore);
        if (mailIDSet != null) {
            for (MailID mailID : mailIDSet) {
                if (mailID.getThreadId() != null) {
                    threadIdSet.add(mailID.getThreadId());
                }
            }
        }
    }
}
